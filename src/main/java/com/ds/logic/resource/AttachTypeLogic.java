/*
 * Manages attachment categories scoped to a single web ID, turning request parameters and the
 * logged-in user into entities passed to AttachTypeDAO. Insert stamps the user, the current time
 * and a default description, then reads the new row's ID back by name into strMaxID, which
 * getMaxID returns afterwards. Delete marks each comma-separated ID as deleted through the DAO
 * rather than removing rows. The isNameIn overloads let callers check name clashes before insert
 * or update.
 */
package com.ds.logic.resource;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dao.resource.AttachTypeDAO;
import com.ds.entity.resource.AttachtypeEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.UserRightLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class AttachTypeLogic {

    private String m_strAppID = "1";
    /**
     * Every DAO call here uses this web ID, and nothing in the class changes it from 1.
     */
    private int nWebID = 1;

    /**
     * Stays empty until an insert succeeds, then holds that row's ID as text; a later failed
     * insert leaves the previous value.
     */
    private String strMaxID = "";
    private AttachTypeDAO dao = null;

    public AttachTypeLogic() {
        m_strAppID = SysInfo.appId;
        
        dao = new AttachTypeDAO(m_strAppID);
    }

    public String getMaxID() {
        return strMaxID;
    }

    /**
     * 成功-true
     * 失败-false
     * @param request HttpServletRequest
     * @return boolean
     */
    public boolean doDeleteExcute(HttpServletRequest request) {
        // A null request yields false without touching the DAO.
        if (request == null) {
            return false;
        }

        // The parameter holds a comma-separated ID list, falling back to "0" when absent.
        String strSelectIDs = Convert.getParameter(request, "i_id", "0");
        strSelectIDs = Convert.getValue(strSelectIDs);
        if (strSelectIDs.trim().length() == 0) {
            return false;
        }

        String[] strArr = strSelectIDs.split(",");
        int nID = 0;
        boolean bl = false;
        if (strArr != null) {
            // bl is overwritten on each pass, so the result is that of the last ID only: for
            // "3,5", it reports the outcome for 5.
            for (int i = 0; i < strArr.length; i++) {
                nID = Convert.getStringValueInt(strArr[i]);
                bl = dao.doUpdateToDelState(nID);
            }
            return bl;
        }
        return bl;
    }

    public boolean doInsertExcute(HttpServletRequest request) {
        if (null == request) {
            return false;
        }
        
        // With no user info, user ID and name stay empty strings.
        Pub_UserEntity userentity = UserRightLogic.getUserInfo(request);
        String strUserID = "";
        String strUserName = "";
        if (userentity != null) {
            strUserID = userentity.getC_id();
            strUserName = userentity.getVc_username();
        }

        String strCurrentTime = DateFormat.getStrCurrentDate("yyyy-MM-dd HH:mm:ss");

        //组装实体
        String strName= Convert.getParameter(request,"vc_Name");
        String strTypeInfo = Convert.getParameter(request,"vc_TypeInfo");
        // An empty description is replaced by an author label with the user name and the creation
        // time.
        if(strTypeInfo.length()==0){
            strTypeInfo = new StringBuffer("作者:").append(strUserName).append("  创建时间:").
                    append(strCurrentTime).toString();
        }
        
        AttachtypeEntity entity = new AttachtypeEntity();
        entity.setI_webid(nWebID);
        entity.setB_trashed(0);
        entity.setVc_userid(strUserID);
        entity.setVc_username(strUserName);
        entity.setVc_name(strName);
        entity.setVc_typeinfo(strTypeInfo);
        entity.setC_time(strCurrentTime);

        boolean bl = dao.doInsert(entity);
        // The ID is looked up by name within the web ID, so isNameIn(strName) beforehand keeps
        // that lookup tied to one row.
        if (bl) {
            strMaxID = String.valueOf(dao.getIDByName(strName, nWebID));
        }

        return bl;
    }

    public boolean doUpdateExcute(HttpServletRequest request) {
        if (request == null) {
            return false;
        }
        
        Pub_UserEntity userentity = UserRightLogic.getUserInfo(request);
        String strUserID = "";
        String strUserName = "";
        if (userentity != null) {
            strUserID = userentity.getC_id();
            strUserName = userentity.getVc_username();
        }
        // A missing i_ID gives 0.
        int nID = Convert.getParameterInt(request, "i_ID", 0);
        String strName = Convert.getParameter(request, "vc_Name");
        // Unlike insert, an empty vc_TypeInfo is passed on unchanged.
        String strTypeInfo = Convert.getParameter(request, "vc_TypeInfo");

        //组装实体
        AttachtypeEntity entity = new AttachtypeEntity();
        entity.setVc_userid(strUserID);
        entity.setVc_username(strUserName);
        entity.setVc_name(strName);
        entity.setVc_typeinfo(strTypeInfo);
        entity.setI_id(nID);

        boolean bl = dao.doUpdate(entity);

        return bl;
    }

    /**
     * True when any row with this name exists for the web ID.
     */
    public boolean isNameIn(String strName) {
        AttachtypeEntity entity = dao.getEntityByName(strName, nWebID);

        if (entity != null) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Ignores the row being edited: if the name belongs to ID 7, nID 7 gives false and nID 9 gives
     * true.
     */
    public boolean isNameIn(String strName, int nID) {
        AttachtypeEntity entity = dao.getEntityByName(strName, nWebID);

        boolean blReturn = false;

        if (entity != null) {
            if (entity.getI_id() != nID) {
                blReturn = true;
            }
        }

        return blReturn;
    }

    public AttachtypeEntity getEntityByID(int nID) {
        AttachtypeEntity entity = dao.getEntityByID(nID);

        return entity;
    }

    public ArrayList getEntityByWebID() {

        return dao.getEntityByWebID(nWebID);
    }

}
