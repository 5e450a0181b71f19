/*
 * Stores and looks up attachment records through an AttachDAO bound to one application ID,
 * stamping each insert with the web site ID and the user ID set through setUserinfo. Trashing by
 * filename runs a raw UPDATE through Manager instead of the DAO. A separate download check rejects
 * paths by folder or by extension.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.dao.resource.AttachDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.AttachEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;

public class AttachLogic {

    private String m_strAppID = "";

    /**
     * Web site ID stamped on inserted rows; stays 1 unless the two-argument constructor converts
     * it from its string.
     */
    private int nWebID = 1;
    /**
     * User ID stamped on inserted rows; it stays empty until setUserinfo gets a non-null user, so
     * call that before inserting.
     */
    private String strUserID = "";

    private AttachDAO dao = null;

    public AttachLogic() {
        m_strAppID = SysInfo.appId;
        
        dao = new AttachDAO(m_strAppID);
    }

    public AttachLogic(String strAppID, String strWebID) {
        m_strAppID = strAppID;
        nWebID = Convert.getStringValueInt(strWebID);
        
        dao = new AttachDAO(m_strAppID);
    }

    public void setUserinfo(Pub_UserEntity userentity) {
        if (userentity != null) {
            strUserID = userentity.getC_id();
        }
    }

    public boolean doInsertExcute(AttachEntity entity) {
        if (entity == null) {
            return false;
        }
        // Each new row starts un-trashed and owned by the current user and web site, overwriting
        // whatever the caller set.
        entity.setB_trashed(0);
        entity.setVc_userid(strUserID);
        entity.setI_webid(nWebID);

        boolean blReturn = dao.doInsert(entity);

        return blReturn;
    }

    /**
     * 成功-true
     * 失败-false
     * @param strSelectFile String
     * @return boolean
     */
    public boolean doUpdateExcute(String strSelectFile) {
        strSelectFile = Convert.getValue(strSelectFile);
        String[] strArr = strSelectFile.split(",");
        if (strArr == null || strArr.length == 0) {
            return false;
        }

        // Each non-empty name adds an OR clause with single quotes doubled, e.g. a,b'c gives OR
        // vc_filename='a' OR vc_filename='b''c'.
        StringBuffer sbUpdate = new StringBuffer();
        String strTemp = "";
        for (int i = 0; i < strArr.length; i++) {
            strTemp = Convert.getValue(strArr[i]);
            if (strTemp.length() > 0) {
                sbUpdate.append(new StringBuffer(" OR vc_filename='").append(strTemp.replaceAll("'", "''")).append("'").
                                toString());
            }
        }

        // The WHERE 1=2 base matches nothing, so only the OR clauses select rows; with no
        // non-empty names the update changes no rows.
        String strUpdateSql = new StringBuffer("UPDATE attach SET b_trashed=1 WHERE 1=2 ").
                append(sbUpdate.toString()).
                toString();
        sbUpdate.delete(0, sbUpdate.length());

        return Manager.doExcute(m_strAppID, strUpdateSql);
    }

    public AttachEntity getEntityByFileName(String strFileName) {
        strFileName = Convert.getValue(strFileName);
        if (strFileName.length() == 0) {
            return null;
        }

        AttachEntity entity = dao.getEntityByFilename(strFileName);

        return entity;
    }

    public AttachEntity getEntity(int nID) {

        AttachEntity entity = dao.getEntityByID(nID);

        return entity;
    }

    /**
     * 下载附件
     * @param strfilepath String
     * @param strHZnames String
     * @return boolean 返回true表示组件继续读文件流；若是false表示不能读文件流
     */
    public boolean doCheakDownFile(String strfilepath, String strHZnames) {
        //module/ 下的文件不允许下载
        int nIndex = strfilepath.indexOf("module/");
        if (-1 != nIndex) {
            return false;
        }

        boolean blRtn = true;
        // The extension is the text after the last dot, or the whole path when there is none; e.g.
        // files/a.JSP against jsp,exe gives JSP, which matches jsp ignoring case and blocks the
        // download.
        String tmpfilestr = strfilepath.substring(strfilepath.lastIndexOf(".") + 1, strfilepath.length());
        String[] fNameArr = Convert.split(strHZnames, ",");
        for (int i = 0; i < fNameArr.length; i++) {
            if (tmpfilestr.equalsIgnoreCase(fNameArr[i])) {
                blRtn = false;
                break;
            }
        }
        
       return blRtn;
    }

}
