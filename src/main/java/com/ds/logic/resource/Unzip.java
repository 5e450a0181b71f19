/*
 * Unpacks an uploaded archive into a new subfolder next to it, walks that subfolder recursively,
 * and copies each file whose suffix suits the configured resource kind into a target directory
 * under a generated name. For picture imports it can watermark each copy, and it queues one insert
 * statement per copied file, run through the database manager. Callers set the user ID (and the
 * watermark objects when needed), then call setInit, then doUnZip. The SQL vector, the file
 * counter and the timestamp prefix are shared across the recursive directory walk. Helper methods
 * also delete a folder tree.
 */
package com.ds.logic.resource;

import com.ds.common.log.LogWriter;
import com.ds.common.util.CommonUploadFile;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.sys.SysInfo;
import com.ds.unil.imagehandler.ImageHandlerEntity;
import com.ds.unil.imagehandler.ImageHandlerWaterMarkAbstacter;
import com.ds.unil.imagehandler.ImageWaterMarkPosition;
import com.ds.util.ZipFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Unzip {
  // 应用ID
  private String m_strAppID = "";
  // 显示网站ID
  private int nWebID = 1;
  // 用户ID
  private String strUserID = "";
  /**
   * Instance used for reading and writing whole files as byte arrays.
   */
  private Convert convert = new Convert();
  // 类型
  private int m_nType;
  // 表名
  private String m_strTable;
  // 类型ID
  private String m_strTypeID;
  // SQL语句
  private Vector m_vSql;
  /**
   * The construction-time timestamp is formatted once into strNewName and never changes, so one
   * instance reuses the same unzip subfolder name and file-name prefix for every archive.
   */
  private Date current;
  private SimpleDateFormat formatter;
  private String strNewName;
  // 已复制的文件数，用于生成不重复的新文件名
  private int nFileNum = 0;
  // 压缩文件本身，解压后不作为资源导入
  private File fZip = null;
  /**
   * Both watermark fields must be set before doUnZip when the type is 1 and b_needwebimage is 1,
   * because getFile calls them without checks.
   */
  private ImageHandlerEntity imgEntity = null; 
  private ImageHandlerWaterMarkAbstacter waterMark = null;
  /** 此变量值=1时,对非bmp图片加水印 */
  private int b_needwebimage = 0;

  public void setImgEntity(ImageHandlerEntity imgEntity)
  {
      this.imgEntity = imgEntity;
  }
  
  public void setWaterMark(ImageHandlerWaterMarkAbstacter waterMark)
  {
      this.waterMark = waterMark;
  }
  
  public void setStrUserID(String strUserID)
  {
      this.strUserID = strUserID;
  }
  
  public void setB_needwebimage(int value)
  {
      this.b_needwebimage = value;
  }
  
  /**
   * Computes the watermark's X/Y from the source image size and the watermark's own size.
   */
  ImageWaterMarkPosition positionVal = new ImageWaterMarkPosition();
  public ImageWaterMarkPosition getPositionVal() {
	return positionVal;
}

public void setPositionVal(ImageWaterMarkPosition positionVal) {
	this.positionVal = positionVal;
}

public Unzip() {
    // App ID passed to every Manager.doExcute call in insertDB.
    m_strAppID = SysInfo.appId;
    m_strTable = "";
    m_strTypeID = "";
    m_nType = 0;
    m_vSql = new Vector();
    
    current = new Date();
    formatter = new SimpleDateFormat("yyMMddHHmmssSSS");
    strNewName = formatter.format(current);
  }

  /**
   * The user ID must be set beforehand; an empty user or type ID returns early and leaves the
   * table name unset, so doUnZip later stops with "数据没有初始化". An unknown type sets m_nType but
   * leaves the table empty and the type ID unchanged.
   */
  public void setInit(int nType, String strTypeID) {
    strTypeID = Convert.getValue(strTypeID);
    strUserID = Convert.getValue(strUserID);
    if (strUserID.length() == 0) {
        LogWriter.message("没有指定用户ID", Unzip.class);
      return;
    }
    if (strTypeID.length() == 0) {
        LogWriter.message("没有指定类型", Unzip.class);
      return;
    }
    m_nType = nType;
    switch (nType) {
      case 1: {
        m_strTable = "picture";
        break;
      }
      case 2: {
        m_strTable = "flash";
        break;
      }
      case 3: {
        m_strTable = "media";
        break;
      }
      case 4: {
        m_strTable = "attach";
        break;
      }
      default: {
        m_strTable = "";
      }
    }

    if (m_strTable.length() == 0) {
      return;
    }

    m_strTypeID = strTypeID;
  }

  /**
   * Paths are joined by plain concatenation, so strZipPath and strDir must already end with a
   * separator.
   */
  public void doUnZip(String strZipPath, String strDir, String strZipName) {
    strZipPath = Convert.getValue(strZipPath);
    strDir = Convert.getValue(strDir);
    strZipName = Convert.getValue(strZipName);
    if ( (strZipPath.length() == 0) || (strDir.length() == 0) ||
        (m_strTable.length() == 0) || (strZipName.length() == 0)) {
        LogWriter.message("数据没有初始化", Unzip.class);
      return;
    }
    ZipFile zipFile = new ZipFile();
    fZip = new File(strZipPath + strZipName);
    // 解压到本次专用的子目录，只导入压缩文件中的文件，不导入目录中原有的文件
    String strUnzipPath = strZipPath + strNewName + File.separator;
    // If extraction fails nothing is copied or inserted.
    boolean bl = zipFile.unzip(true, strZipPath + strZipName, strUnzipPath);
    if (bl != true) {
      return;
    }
    strZipName = strZipName.substring(0, strZipName.indexOf("."));
    File dir = new File(strDir);
    // The target directory must exist and be writable; the vector is cleared so no earlier
    // statements are executed with this batch.
    if ( ( (dir.isDirectory()) && (dir.canWrite()))) {
      m_vSql.clear();
      getFile(strUnzipPath, strDir);
    }
    else {
      LogWriter.error("不是目录或没有写的权限", Unzip.class);
    }

  }

  /**
   * Recurses into subdirectories with the same target directory, so the extracted folder structure
   * is flattened into strDir.
   */
  public void getFile(String strPath, String strDir) {
    strPath = Convert.getValue(strPath);
    strDir = Convert.getValue(strDir);
    if ( (strPath.length() == 0) || (strDir.length() == 0)) {
      return;
    }
    File file = new File(strPath);
    File[] fEntries = file.listFiles();
    // listFiles returns null for a non-directory or an I/O error; that case is treated as an empty
    // folder.
    int fileLen = (fEntries != null) ? fEntries.length : 0;
    String strTempFileName = "";
    for (int i = 0; i < fileLen; i++) {
      if (fEntries[i].isDirectory()) {
        getFile(fEntries[i].getPath(), strDir);
        continue;
      }

      String strFileName = fEntries[i].getName();
      // The suffix is whatever follows the last dot: "a.tar.gz" gives "gz", and a name without a
      // dot yields the whole name as the suffix.
      int dotIndex = strFileName.lastIndexOf(".");
      String strSuffix = strFileName.substring(dotIndex + 1, strFileName.length());
      int nSize = (int) fEntries[i].length();
      // Skips the archive itself so it is never imported as a resource.
      if (fEntries[i].isFile() && !fEntries[i].equals(fZip)) {
        if (checkFile(strSuffix) == true) {
          byte[] byImg = convert.readByteStream(fEntries[i].getPath());
          // The shared counter keeps names unique across all folders: with prefix P, the files
          // become P0.jpg, P1.gif and so on, keeping the original suffix case.
          String strNewFileName = strNewName + (nFileNum++) + "." + strSuffix;
          strTempFileName = strDir + strNewFileName;
          boolean written = convert.writeByteStream(strTempFileName, byImg);
          // Only files that were written successfully get a database row.
          if(written)
          {
            //水印
              if(m_nType == 1
                      && (! strSuffix.toLowerCase().trim().equals("bmp"))  
                      && b_needwebimage == 1 )
              {
                  imgEntity.setSourceFilePath(strTempFileName);
                  // The watermark is applied to the copy in strDir, so its size is measured there.
                  positionVal.setSourceWH(imgEntity.getSourceFilePath());
                  
                  // An empty destination path means a text watermark sized from font and content;
                  // otherwise the watermark image's size is used.
                  if(imgEntity.getDestinationFilePath()==null || imgEntity.getDestinationFilePath().equals(""))
                  {
                      //为文字水印时
                      positionVal.setFontWH(imgEntity.getFontType(), imgEntity.getFontsize(),imgEntity.getMarkContent());
                  }
                  else
                  {
                      //当为图片水印时
                      positionVal.setWaterMarkWH(imgEntity.getDestinationFilePath());
                  }
                  
                  // setXY must run after both the source and the watermark sizes are set.
                  positionVal.setXY();
                  imgEntity.setX(positionVal.getPosX());
                  imgEntity.setY(positionVal.getPosY());
                  
                  // A watermark failure is only logged; the file is still copied and recorded.
                  try
                  {
                      this.waterMark.waterMark(imgEntity);
                  }
                  catch (Exception e) 
                  {
                      LogWriter.error(new StringBuffer("生成图片水印出错!").append(e.getMessage()).toString());
                  }
              }
              
            //取得当前时间
            String strCurrentDate = DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");

            InsertSql insql = new InsertSql(m_strTable);
            // vc_name keeps the original name for display, while vc_filename is the generated name
            // on disk.
            insql.addString("vc_name", strFileName);
            insql.addString("vc_filename", strNewFileName);
            insql.addString("vc_fileinfo", "");
            insql.addInt("b_trashed", 0);
            insql.addString("vc_filesize", nSize + "");
            insql.addString("vc_filetype", strSuffix);
            insql.addString("vc_userid", strUserID);
            insql.addInt("i_typeid", Convert.getStringValueInt(m_strTypeID));
            insql.addString("c_time", strCurrentDate);
            insql.addInt("i_webid", nWebID);
            m_vSql.add(insql.getSql());
          }
        }
      }
    }

    // Runs at the end of every call, including recursive ones; because the vector is shared, rows
    // queued by a parent before it descends are executed by the child's flush.
    insertDB(m_vSql);
    m_vSql.clear();
  }

  /**
   * Types 1–3 use fixed allowlists (case-insensitive); type 4 accepts any suffix not denied by
   * CommonUploadFile; any other type accepts nothing.
   */
  public boolean checkFile(String strSuffix) {
    if ( (strSuffix == null) || (strSuffix.length() == 0)) {
      return false;
    }
    boolean blIsKind = false;
    strSuffix = strSuffix.toLowerCase();

    switch (m_nType) {
      case 1: {
        if ( (strSuffix.equals("bmp")) || (strSuffix.equals("gif")) ||
            (strSuffix.equals("jpg")) || (strSuffix.equals("png"))) {
          blIsKind = true;
        }
        else {
          blIsKind = false;
        }
        break;
      }
      case 2: {
        if (strSuffix.equals("swf")) {
          blIsKind = true;
        }
        else {
          blIsKind = false;
        }

        break;
      }
      case 3: {
        if ( (strSuffix.equals("rm")) || (strSuffix.equals("rmvb")) ||
            (strSuffix.equals("avi")) || (strSuffix.equals("mid")) ||
            (strSuffix.equals("mp3")) || (strSuffix.equals("wav")) ||
            (strSuffix.equals("asf"))
            ) {
          blIsKind = true;
        }
        else {
          blIsKind = false;
        }
        break;
      }
      case 4: {
        if (CommonUploadFile.isDeniedType(strSuffix)) {
          blIsKind = false;
        }
        else {
          blIsKind = true;
        }
        break;
      }
    }
    return blIsKind;
  }

  /**
   * Null or blank entries are skipped; each statement is executed separately in list order.
   */
  public void insertDB(Vector vSql) {
    if ( (vSql == null) || (vSql.size() == 0)) {
      return;
    }

    String strSql = "";
    int vLen = vSql.size();

    for (int i = 0; i < vLen; i++) {
      if (vSql.get(i) == null) {
        continue;
      }

      strSql = Convert.getValue(vSql.get(i).toString());
      if (strSql.length() == 0) {
        continue;
      }
      Manager.doExcute(m_strAppID, strSql);
    }

  }

  /**
   * Counts characters above 127 as two and the rest as one, so "ab中" gives 4.
   */
  public int getLenth(String str) {
    int nlen = 0;
    char[] ch = str.toCharArray();
    for (int i = 0; i < ch.length; i++) {
      if (ch[i] > 127) {
        nlen += 2;
      }
      else {
        nlen++;
      }
    }
    return nlen;
  }

  /**
   * 删除指定文件夹及其下所有文件
   * @param folderPath String 文件夹完整绝对路径
   */
  public void delFolder(String folderPath) {
    // Empties the folder first because File.delete removes only an empty directory; exceptions are
    // logged, not thrown.
    try {

      deleteFile(folderPath); //删除完里面所有内容
      java.io.File myFilePath = new java.io.File(folderPath);
      myFilePath.delete(); //删除空文件夹
    }
    catch (Exception e) {
        LogWriter.error("Unzip: delFolder exception", Unzip.class);
    }
  }

  /**
   * 删除目录的所有文件
   * @param path String
   */
  public void deleteFile(String path) {
    // Does nothing for a missing path or a plain file; only the contents are removed, not the
    // folder itself.
    File file = new File(path);

    if (!file.exists()) {
      return;
    }

    if (!file.isDirectory()) {
      return;
    }

    String[] tempList = file.list();
    File temp = null;
    for (int i = 0; i < tempList.length; i++) {
      if (path.endsWith(File.separator)) {
        temp = new File(path + tempList[i]);
      }
      else {
        temp = new File(path + File.separator + tempList[i]);
      }
      if (temp.isFile()) {
        temp.delete();
      }
      // Subfolders are emptied recursively, then removed by delFolder.
      if (temp.isDirectory()) {
        deleteFile(path + "/" + tempList[i]); //先删除文件夹里面的文件
        delFolder(path + "/" + tempList[i]); //再删除空文件夹
      }
    }
  }

}
