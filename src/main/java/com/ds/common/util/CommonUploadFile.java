/*
 * Receives a multipart HTTP request and lets the cos MultipartRequest library save every uploaded
 * file into a set directory. It then deletes any saved file whose extension is on the deny list.
 * uploadFile must run first. It keeps the parsed request and fills the name, length and form-field
 * arrays that the getters and getFormValue read afterwards. An instance therefore holds the
 * results of its most recent upload call.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.multipart.DefaultFileRenamePolicy;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

public class CommonUploadFile {

    private String uploadDirectory = "."; // 路径
    /**
     * Set by the constructor, then overwritten by each accepted file in turn. After a successful
     * upload it holds the saved name of the last accepted file, which the rename policy may have
     * changed.
     */
    private String m_strFileName = null; // 上传后的文件名称
    /**
     * This array and the next two are parallel: index n of each describes the same accepted file.
     * They stay null until an upload accepts at least one file, and a call that accepts none
     * leaves the earlier contents in place.
     */
    private String[] m_strAllFileName = null; // 上传后的全部文件名称
    private long[] m_strAllFileLen = null; // 上传后的全部文件长度
    private String[] m_strAllFileFormObjectName = null; // input的name属性

    private long m_lnFileLength = 0; // 上传后的文件长度
    /**
     * Size limit in megabytes. uploadFile multiplies it by 1024 * 1024 in int arithmetic, so 100
     * gives 104857600 bytes, and values of 2048 or more overflow.
     */
    int m_nLimitsize = 100;
    MultipartRequest m_mrequest = null;

    /** 脚本、网页及可执行文件的扩展名：这些文件不放进网站的上传目录 */
    private static final String[] DENIED_TYPES = {"exe", "com", "bat", "cmd", "sh", "vbs", "php", "php3", "phtml",
            "asp", "aspx", "asa", "ascx", "ashx", "asmx", "cer", "jsp", "jspx", "jspf", "cgi", "pl", "py", "html", "htm",
            "shtml", "xhtml", "svg", "js"};

    /**
     * 扩展名（不分大小写）是否为不允许保存的类型
     */
    public static boolean isDeniedType(String strSuffix) {
        // The suffix is lower-cased before the lookup, so "JSP" and "Jsp" are denied just like
        // "jsp".
        return Arrays.asList(DENIED_TYPES).contains(Convert.getValue(strSuffix).toLowerCase());
    }

    /**
     * 设置文件大小的限制,单位：M
     * @param limitsize
     */
    public void setM_nLimitsize(int limitsize) {
        this.m_nLimitsize = limitsize;
    }

    /**
     * 获得上传后的文件名称
     * @return：String类型的文件名称
     */
    public String getFileName() {
        return m_strFileName;
    }

    /**
     * 获得上传后的文件长度
     * @return：long类型的文件长度 单位字节
     */
    public long getFileSize() {
        return m_lnFileLength;
    }

    /**
     * 获得所有上传的文件对应input的name
     *
     * @return
     */
    public String[] getAllFileFormObjectName() {
        return m_strAllFileFormObjectName;
    }

    /**
     * 获得所有上传的文件名称
     *
     * @return
     */
    public String[] getAllFileName() {
        return m_strAllFileName;
    }

    /**
     * 获所有上传文件长度
     *
     * @return
     */
    public long[] getAllFileSize() {
        return m_strAllFileLen;
    }

    /**
     * 取表单里面的值
     *
     * @param fieldName
     *            : 表单域
     * @return :表单内容
     */
    public String getFormValue(String fieldName) {
        String fieldValue = null;
        // Returns null before uploadFile has parsed a request, and also when the field is absent.
        // Any exception from the lookup is swallowed, and null is returned.
        try {
            if (m_mrequest != null) {
                fieldValue = m_mrequest.getParameter(fieldName);
            }
        } catch (Exception ex) {
        }
        return fieldValue;
    }

    /**
     * 上传文件的初始化，设定上传路径
     *
     * @param strPath：绝对路径
     * @param strFile
     *            ：文件名称
     */
    public CommonUploadFile(String strPath, String strFile) {
        this.uploadDirectory = strPath;
        this.m_strFileName = strFile;
    }

    /**
     * 上传文件到指定目录
     *
     * @param request
     *            :客户端的请求
     * @throws ServletException
     *             , IOException
     * @return true 上传成功
     */
    public boolean uploadFile(HttpServletRequest request)
            throws ServletException, IOException {
        try {
            // 同名文件已存在时另取新名，不覆盖
            m_mrequest = new MultipartRequest(request, this.uploadDirectory,
                    this.m_nLimitsize * 1024 * 1024, "UTF-8", new DefaultFileRenamePolicy());
            Enumeration em = m_mrequest.getFileNames();
            Vector vFileNames = new Vector();
            Vector vFileSizes = new Vector();
            Vector vFileFormObjectName = new Vector();
            while (em.hasMoreElements()) {
                String fileName = (String) em.nextElement();
                File file = m_mrequest.getFile(fileName);

                // A file field submitted without a file has no File, and it is left out of the
                // results.
                if (file == null) {
                    continue;
                }
                // The suffix is the text after the last dot. A name without a dot gives
                // lastIndexOf -1, so the whole name is checked; for example, a file named just
                // "sh" is denied. Denied files are already on disk, so they are deleted and left
                // out of every result.
                if (isDeniedType(file.getName().substring(file.getName().lastIndexOf(".") + 1))) {
                    file.delete();
                    continue;
                }
                vFileNames.add(file.getName());
                vFileSizes.add(new Long(file.length()));
                vFileFormObjectName.add(fileName);
                this.m_strFileName = file.getName();
                this.m_lnFileLength = file.length();
            }
            int nLen = vFileNames.size();
            // With no accepted file, the method returns false before the arrays are rebuilt.
            if (nLen == 0) {
                return false;
            }
            m_strAllFileName = new String[nLen];
            m_strAllFileLen = new long[nLen];
            m_strAllFileFormObjectName = new String[nLen];
            for (int n = 0; n < nLen; n++) {
                this.m_strAllFileName[n] = (String) vFileNames.get(n);
                this.m_strAllFileLen[n] = ((Long) vFileSizes.get(n))
                        .longValue();
                this.m_strAllFileFormObjectName[n] = (String) vFileFormObjectName
                        .get(n);
            }
            return true;
        } catch (Exception ex) {
            LogWriter.error(new StringBuffer(" uploadFile error!").append(ex.getMessage()).toString(), CommonUploadFile.class);
            return false;
        }
    }
}
