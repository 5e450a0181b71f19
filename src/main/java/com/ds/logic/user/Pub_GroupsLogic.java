/*
 * Manages user groups and the links between users and groups. Create, update and delete are driven
 * by request parameters, with group rows written through Pub_GroupsDAO and link rows through
 * UserGroupRelationDAO. Create and update first reject a group name that isNameIn already finds,
 * and leave a script alert string in strMessage for getMessage. Link changes run only after the
 * group write reports success, and on update all of the group's links are deleted before the
 * chosen users are inserted again. Id lists arrive as comma-separated strings in which blank
 * entries are skipped, and the two query methods return memberships as comma-joined id and name
 * strings.
 */
package com.ds.logic.user;

import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dao.Pub_GroupsDAO;
import com.ds.dao.UserGroupRelationDAO;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * 群组业务处理类
 */
public class Pub_GroupsLogic
{
    /**
     * Database id handed to TableKeyLogic when a new group key is generated; the constructor
     * always replaces the initial value with SysInfo.appId.
     */
    private String dbname = "1";

    private Pub_GroupsDAO dao = null;

    /**
     * Set only when a name is found to be a duplicate, as a JavaScript alert statement, and never
     * reset, so after a later success getMessage still returns the old text.
     */
    private String strMessage = "";

    private UserGroupRelationDAO relDao = null;

    public Pub_GroupsLogic()
    {
    	this.dbname = SysInfo.appId;
        dao = new Pub_GroupsDAO();
        relDao = new UserGroupRelationDAO();
    }

    public String getMessage()
    {
        return strMessage;
    }

    /**
     * 根据用户id删除相关的关系表
     * @param strUserIDs
     * @return
     */
    public boolean doDeleteUserInGroups(String strUserIDs)
    {
        strUserIDs = Convert.getValue(strUserIDs);
        if (strUserIDs.length() == 0)
        {
            return false;
        }
        // Each non-blank user id has all of its group links deleted, and the method returns the
        // result of the last delete only: with "u1,u2", a failed delete for u1 is not reported if
        // the delete for u2 succeeds, and an input with no non-blank ids returns false.
        String[] strArr = strUserIDs.split(",");
        String strTemp = "";
        boolean bl = false;
        for (int i = 0; strArr != null && i < strArr.length; i++)
        {
            strTemp = Convert.getValue(strArr[i]);
            if (strTemp.length() == 0)
            {
                continue;
            }
            bl = relDao.doDeleteByUserID(strTemp);
        }
        return bl;
    }

    /**
     * 根据用户id先删除，然后在更新用户拥有的群组关系表
     * 
     */
    public boolean doUpdateUserInGoups(String strUserID, String strGroupIDs)
    {
        strUserID = Convert.getValue(strUserID);
        strGroupIDs = Convert.getValue(strGroupIDs);
        if (strUserID.length() == 0)
        {
            return false;
        }
        String[] strArr = strGroupIDs.split(",");
        String strTemp = "";
        // The delete runs before the inserts so that the user ends up with exactly the listed
        // groups, and only its result is returned because doInsert results are ignored. An empty
        // group list splits to a single blank entry that is skipped, so the user keeps no groups.
        boolean bl = relDao.doDeleteByUserID(strUserID);
        for (int i = 0; strArr != null && i < strArr.length; i++)
        {
            strTemp = Convert.getValue(strArr[i]);
            if (strTemp.length() == 0)
            {
                continue;
            }
            relDao.doInsert(strUserID, strTemp);
        }
        return bl;
    }

    /**
     * 删除当前对象
     */
    public boolean doDelete(HttpServletRequest request)
    {
        if (request == null)
        {
            return false;
        }
        boolean blReturn = false;

        // "ids" holds the comma-separated group ids selected for deletion.
        String strSelectID = Convert.getParameter(request, "ids");
        if (strSelectID.length() == 0)
        {
            return false;
        }
        String[] strArr = strSelectID.split(",");
        String strTemp = "";
        for (int i = 0; strArr != null && i < strArr.length; i++)
        {
            strTemp = Convert.getValue(strArr[i]);
            if (strTemp.length() == 0)
            {
                continue;
            }
            // A group's link rows are removed only when its own row was deleted, and the value
            // returned is the outcome for the last non-blank id.
            blReturn = dao.doDeleteByID(strTemp);
            if (blReturn)
            {
                relDao.doDeleteByGroupsID(strTemp);
            }
        }
        return blReturn;
    }

    /**
     * 更新群组信息
     * @return
     */
    public boolean doUpdate(HttpServletRequest request)
    {
        if (request == null)
        {
            return false;
        }
        boolean blReturn = false;

        String strGroupName = Convert.getParameter(request, "vc_groupname");
        String strNote = Convert.getParameter(request, "vc_note");
        String strPid = Convert.getParameter(request, "vc_parid");
        String strCID = Convert.getParameter(request, "c_id");

        Pub_GroupsEntity groupsEn = new Pub_GroupsEntity();
        groupsEn.setC_id(strCID);
        groupsEn.setVc_groupname(strGroupName);
        groupsEn.setVc_parid(strPid);
        groupsEn.setVc_note(strNote);
        // The order field is reset to 0 on every update.
        groupsEn.setI_order(0);

        // The group's own id goes to isNameIn so that the id-aware count query is used; if c_id is
        // blank, the check falls back to the name-only count.
        boolean blIn = isNameIn(strGroupName, strCID);
        if (blIn)
        {
            strMessage = "alert('群组名称已存在，修改失败！');";
            return false;
        }
        else
        {
        	blReturn = dao.doUpdate(groupsEn);
            if (blReturn)
            {
                // 更新用户群组关系表
            	String strChooseID = Convert.getParameter(request, "c_userid");
                // 根据组id先删除
            	relDao.doDeleteByGroupsID(strCID);
                if(strChooseID.trim().length() > 0){
                	  String[] strArr = strChooseID.split(",");
                      String strTemp = "";
                      for (int i = 0; strArr != null && i < strArr.length; i++)
                      {
                          strTemp = Convert.getValue(strArr[i]);
                          if (strTemp.length() == 0)
                          {
                              continue;
                          }
                          relDao.doInsert(strArr[i], strCID);
                      }
                }
            }
        }
        return blReturn;
    }

    /**
     *新增群组
     * @return
     */
    public boolean doInsert(HttpServletRequest request)
    {
        if (request == null)
        {
            return false;
        }
        boolean blReturn = false;

        String strGroupName = Convert.getParameter(request, "vc_groupname");
        String strNote = Convert.getParameter(request, "vc_note");
        String strPid = Convert.getParameter(request, "vc_parid");
        String strCreatetime = DateFormat.getStrCurrentDate();

        // The new key for column c_id of pub_groups is generated before the duplicate-name check,
        // so a key is produced even when the insert is then rejected.
        String c_id = TableKeyLogic.getStrMaxKey(dbname,"pub_groups","c_id",6);
        Pub_GroupsEntity groupsEn = new Pub_GroupsEntity();
        groupsEn.setC_id(c_id);
        groupsEn.setVc_groupname(strGroupName);
        groupsEn.setVc_parid(strPid);
        groupsEn.setVc_note(strNote);
        groupsEn.setI_order(0);
        groupsEn.setC_createtime(strCreatetime);

        // An empty id makes isNameIn use the name-only count.
        boolean blIn = isNameIn(strGroupName, "");
        if (blIn)
        {
            strMessage = "alert('群组名称已存在，新建失败！');";
            return false;
        }
        else
        {
            blReturn = dao.doInsert(groupsEn);
            // 更新用户群组关系表
            String strChooseID = Convert.getParameter(request, "c_userid");
            // Links are written with the newly generated c_id and only if the group row was
            // inserted.
            if (blReturn && strChooseID.trim().length() > 0)
            {
                String[] strArr = strChooseID.split(",");
                String strTemp = "";
                for (int i = 0; strArr != null && i < strArr.length; i++)
                {
                    strTemp = Convert.getValue(strArr[i]);
                    if (strTemp.length() == 0)
                    {
                        continue;
                    }
                    relDao.doInsert(strArr[i], c_id);
                }
            }
        }
        return blReturn;
    }

    /**
     * Returns true when the DAO counts at least one matching group. A blank name is never treated
     * as a duplicate and passes on to the insert or update.
     */
    private boolean isNameIn(String strGroupName, String strID)
    {
        strGroupName = Convert.getValue(strGroupName);
        if (strGroupName.length() == 0)
        {
            return false;
        }
        strID = Convert.getValue(strID);
        int nCount = 0;
        if (strID.length() > 0)
        {
            nCount = dao.getCountByName(strGroupName, strID);
        }
        else
        {
            nCount = dao.getCountByName(strGroupName);
        }
        if (nCount > 0)
        {
            return true;
        }
        return false;
    }
    /**
     * 根据对象ID查询对应的实体对象
     * @param strID
     * @return
     */
    public Pub_GroupsEntity getEntityByID(String strID)
    {
        // A blank id returns null without querying the DAO.
        strID = Convert.getValue(strID);
        if (strID.length() == 0)
        {
            return null;
        }
        Pub_GroupsEntity groupsEn = dao.getEntityByID(strID);
        return groupsEn;
    }

    /**
     *返回所有的对象
     * @return
     */
    public ArrayList getAllGroups()
    {
        return dao.getAllEntity();
    }

    /**
     * 返回所有群组的对象数量
     * @return
     */
    public int getCount()
    {
        return dao.getCount();
    }
    
    /**
     * 根据群组id查询所属群组中的用户对象的id及名称
     * @param strGroupsID
     * @return
     */
    public String[] getUserInfoByGroupsName(String strGroupsID){
    	// Returns null when the group has no users; otherwise index 0 holds the ids and index 1
    	// the names. For example, users u1/n1 and u2/n2 give {"u1,u2","n1,n2"}, and because null
    	// entries are skipped by both strings together, their positions line up.
    	ArrayList list = relDao.getUserByGroupID(strGroupsID);
    	if(list == null || list.size() == 0)
    		return null;
    	String[] strRet = new String[2];
    	String strTempID = "";
    	String strTempName = "";
    	Pub_UserEntity userEn = null;
    	for(int i = 0 ; i < list.size(); i++){
    		userEn = (Pub_UserEntity)list.get(i);
    		if(userEn != null){
    			strTempID += (strTempID.length() == 0) ? userEn.getC_id() : ("," + userEn.getC_id());
    			strTempName += (strTempName.length() == 0) ? userEn.getVc_username() : ("," + userEn.getVc_username());
    		}
    	}
    	strRet[0] = strTempID;
    	strRet[1] = strTempName;
    	return strRet;
    }
    /**
     * 根据用户ID查找用户属于的群组ID和群组名称
     * @param strUserID
     * @return
     */
    public String[] getGroupInfoByUserID(String strUserID){
    	// Works like the user lookup above: null for no groups, or [comma-joined group ids,
    	// comma-joined group names] built in list order.
    	ArrayList list = relDao.getGroupsByUserID(strUserID);
    	if(list == null || list.size() == 0)
    		return null;
    	String strTempID = "";
    	String strTempName = "";
    	String[] strRet = new String[2];
    	Pub_GroupsEntity gEn = null;
    	for(int i = 0; i < list.size(); i++){
    		gEn = (Pub_GroupsEntity)list.get(i);
    		if(gEn != null){
    			strTempID += (strTempID.length() == 0) ? gEn.getC_id() : ("," + gEn.getC_id());
    			strTempName += (strTempName.length() == 0) ? gEn.getVc_groupname() : ("," + gEn.getVc_groupname());
    		}
    	}
    	strRet[0] = strTempID;
    	strRet[1] = strTempName;
    	return strRet;
    }
    
    
}
