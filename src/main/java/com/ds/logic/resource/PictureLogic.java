/*
 * Handles picture records through PictureDAO: inserts stamped with the current web ID, lookups by
 * ID or file name, and a bulk soft-delete that sets b_trashed=1 for a comma-separated list of file
 * names using SQL run directly through Manager.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.dao.resource.PictureDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.PictureEntity;
import com.ds.sys.SysInfo;

public class PictureLogic {

    private String m_strAppID = "";

    private int nWebID = 1;

    private PictureDAO dao = null;

    public PictureLogic() {
        m_strAppID = SysInfo.appId;
        
        dao = new PictureDAO(m_strAppID);
    }

    /**
     * Affects only later inserts; lookups and the bulk update ignore the web ID.
     */
    public void setM_strWebID(String webID) {
        nWebID = Convert.getStringValueInt(webID);
    }

    public boolean doInsertExcute(PictureEntity entity) {
        // Overwrites whatever web ID and trashed flag the caller set.
        entity.setI_webid(nWebID);
        entity.setB_trashed(0);

        boolean blReturn = dao.doInsert(entity);

        return blReturn;
    }

    /**
     * 成功-true
     * 失败-false
     *修改= true 删除:修改状态=1
     * @param strSelectFileName String
     * @return boolean
     */
    public boolean doUpdateExcute(String strSelectFileName) {
        strSelectFileName = Convert.getValue(strSelectFileName);
        String[] strArr = strSelectFileName.split(",");
        if (strArr == null || strArr.length == 0) {
            return false;
        }

        StringBuffer sbUpdate = new StringBuffer();
        String strTemp = "";
        for (int i = 0; i < strArr.length; i++) {
            strTemp = Convert.getValue(strArr[i]);
            // Blank names are skipped.
            if (strTemp.length() > 0) {
                sbUpdate.append(new StringBuffer(" OR vc_filename='").append(
                        strTemp.replaceAll("'", "''")).append("'").
                                toString());
            }
        }

        // Starting from the always-false 1=2, the OR clauses select rows: "a.jpg,b.jpg" gives
        // UPDATE picture SET b_trashed=1 WHERE 1=2 OR vc_filename='a.jpg' OR vc_filename='b.jpg',
        // and with no names nothing is updated.
        String strUpdateSql = new StringBuffer(
                "UPDATE picture SET b_trashed=1 WHERE 1=2 ").
                append(sbUpdate.toString()).
                toString();
        sbUpdate.delete(0, sbUpdate.length());

        return Manager.doExcute(m_strAppID, strUpdateSql);
    }

    /**
     *
     * @param strFileName String
     * @return PictureEntity
     */
    public PictureEntity getEntityWithFileName(String strFileName) {
        strFileName = Convert.getValue(strFileName);
        PictureEntity entity = dao.getEntityByFilename(strFileName);

        return entity;
    }

    public PictureEntity getEntity(int nID) {
        PictureEntity entity = dao.getEntityByID(nID);
        return entity;
    }

}
