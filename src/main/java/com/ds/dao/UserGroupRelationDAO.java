/*
 * Links users to groups in a many-to-many relation table, and reads each side of that link back as
 * entity objects. Every method builds a SQL string, escapes IDs with escapeSql, and sends it
 * through Manager with the database identifier held in dbname. The group lookup maps rows directly
 * to Pub_GroupsEntity. The user lookup hands its rows to getData, which also runs one extra query
 * per user to fill in the group-range fields and passes the stored password through md5decode.
 */
package com.ds.dao;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInfo;
import com.ds.util.MD5;

import java.util.ArrayList;

/**
 * 用户与用户组关系转换DAO
 * <p>主要处理用户及用户组一多对多关系
 */
public class UserGroupRelationDAO {
    /**
     * The constructor replaces this default with SysInfo.appId, and every Manager call passes it
     * as the database identifier.
     */
    private String dbname = "1";
    /**
     * Only the insert and delete statements use this field; the two SELECT statements write
     * pub_user_groups literally, so renaming the table means changing both places.
     */
    private String strTableName = "pub_user_groups";
    /**
     * This is the second argument to MD5.decrypt in md5decode.
     */
    private String key = "CHANGE_ME_KEY";
    public UserGroupRelationDAO(){
		dbname = SysInfo.appId;
	}

    /**
     * 新增用户与用户组关系
     * @param strUserID  用户ID
     * @param strGroupsID 用户组ID
     * @return boolean
     */
    public boolean doInsert(String strUserID, String strGroupsID) {
        // Both IDs are normalised before the emptiness checks, and an empty result returns false
        // without touching the database. There is no trim here, so a whitespace-only ID passes.
        strUserID = Convert.getValue(strUserID);
        strGroupsID = Convert.getValue(strGroupsID);
        if (strUserID.length() == 0) return false;
        if (strGroupsID.length() == 0) return false;

        // The method does no duplicate check, and the result is whatever Manager.doExcute reports.
        InsertSql insql = new InsertSql(strTableName);
        insql.addString("c_userid", strUserID);
        insql.addString("c_groupsid", strGroupsID);
        boolean blReturn = Manager.doExcute(dbname, insql.getSql());
        return blReturn;
    }

    /**
     * 根据用户ID删除用户与用户组关系
     * @param strUserID  用户ID
     * @return boolean
     */
    public boolean doDeleteByUserID(String strUserID){
        strUserID = Convert.getValue(strUserID);
        // Trimming here means a whitespace-only user ID is rejected with false.
        if (strUserID.trim().length() == 0) return false;
        StringBuffer strSql = new StringBuffer("DELETE FROM ");
        // escapeSql doubles single quotes, so the ID O'Brien becomes O''Brien inside the quoted
        // literal.
        strSql.append(strTableName + " WHERE c_userid='" + escapeSql(strUserID) + "'");
        boolean blReturn = Manager.doExcute(dbname, strSql.toString());
        return blReturn;
    }

    /**
     * 根据用户组ID删除用户与用户组关系
     * @param strGroupsID 用户组ID
     * @return boolean
     */
    public boolean doDeleteByGroupsID(String strGroupsID){
        strGroupsID = Convert.getValue(strGroupsID);
        // Unlike the user-ID delete, this check does not trim.
        if (strGroupsID.length() == 0) return false;
        StringBuffer strSql = new StringBuffer("DELETE FROM ");
        strSql.append(strTableName + " WHERE c_groupsid='" + escapeSql(strGroupsID) + "'");
        boolean blReturn = Manager.doExcute(dbname, strSql.toString());
        return blReturn;
    }


    /**
     * 删除用户与用户组关系(单条记录)
     * @param strUserID 用户ID
     * @param strGroupsID 用户组ID
     * @return boolean
     */
    public boolean doDelete(String strUserID, String strGroupsID) {
        // The arguments are not normalised or checked for emptiness. A null ID comes back from
        // escapeSql as null, and string concatenation turns it into the text null inside the
        // literal.
        StringBuffer strSql = new StringBuffer("DELETE FROM ");
        strSql.append(strTableName + " WHERE c_userid='" + escapeSql(strUserID) + "'");
        strSql.append(" AND c_groupsid='" + escapeSql(strGroupsID) + "'");
        boolean blReturn = Manager.doExcute(dbname, strSql.toString());
        return blReturn;
    }

    /**
     * 根据用户ID获取所有用户组
     * @param strUserID  用户ID
     * @return ArrayList 用户组对象集
     */
    public ArrayList getGroupsByUserID(String strUserID){
        strUserID = Convert.getValue(strUserID);
        // The method returns null rather than an empty list, both for a blank ID and when no rows
        // match, so callers must check for null.
        if (strUserID.trim().length() == 0) return null;
        StringBuffer strSql = new StringBuffer("SELECT a.c_id,a.vc_groupname,a.vc_parid,a.i_order,a.c_createtime,a.vc_note ");
        // The WHERE clause acts as an inner join, so only groups with a relation row for this user
        // are returned.
        strSql.append("FROM pub_groups a,pub_user_groups b WHERE a.c_id=b.c_groupsid AND b.c_userid='");
        strSql.append(escapeSql(strUserID) + "'");
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        if (strData == null || strData.length == 0) { return null;}

        Pub_GroupsEntity gEn = null;
        ArrayList list = new ArrayList();
        for (int i = 0; i < strData.length; i++) {
            gEn = new Pub_GroupsEntity();
            // Columns are read by position and follow the SELECT order, indices 0 to 5.
            gEn.setC_id(Convert.getValue(strData[i][0]));
            gEn.setVc_groupname(Convert.getValue(strData[i][1]));
            gEn.setVc_parid(Convert.getValue(strData[i][2]));
            gEn.setI_order(Convert.getStringValueInt(strData[i][3]));
            gEn.setC_createtime(Convert.getValue(strData[i][4]));
            gEn.setVc_note(Convert.getValue(strData[i][5]));
            list.add(gEn);
        }
        return list;
    }

    /**
     * 根据用户组ID获取所有用户
     * @param strGroupsID 用户组ID
     * @return ArrayList 用户对象集
     */
    public ArrayList getUserByGroupID(String strGroupsID) {
        strGroupsID = Convert.getValue(strGroupsID);
        if (strGroupsID.trim().length() == 0) return null;

        // This column order must match the indices used in getData: 31 columns, with the subquery
        // result at index 30 mapped to vc_usergroupname.
        StringBuffer strSql = new StringBuffer("SELECT c_id,vc_loginid,vc_password,vc_username,vc_usergroupid,vc_headship,vc_comptel,vc_compfax,vc_hometel,vc_mobile,");
        strSql.append("vc_email,vc_qq,vc_msn,c_enable,vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,n_alertinterval,vc_usertype,i_defaultwebid " +
        		",i_age,c_sex,vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell" +
        		",(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname  "
        		);
        strSql.append(" FROM pub_user a,pub_user_groups c");
        strSql.append(" WHERE a.c_id=c.c_userid AND c.c_groupsid='" + escapeSql(strGroupsID) + "'");
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        // getData returns null when the query yields no rows.
        ArrayList userList = getData(strData);
        return userList;
    }

    /**
     * Maps each row of the user query to a Pub_UserEntity by column position. It also issues one
     * pub_usergrange query per user, so n users cost n+1 database round trips.
     */
    private ArrayList getData(String[][] strData) {
        if (strData == null || strData.length == 0) return null;

        ArrayList list = new ArrayList();
        Pub_UserEntity userEn = null;
        for (int i = 0; i < strData.length; i++) {
            userEn = new Pub_UserEntity();
            userEn.setC_id(Convert.getValue(strData[i][0]));
            userEn.setVc_loginid(Convert.getValue(strData[i][1]));
            // The raw stored value is set first. If the getter then returns non-null, it is
            // replaced by the md5decode result, while vc_password_md5 always keeps the raw stored
            // value.
            userEn.setVc_password(Convert.getValue(strData[i][2]));
            if (userEn.getVc_password() != null) {
                userEn.setVc_password(md5decode(Convert.getValue(strData[i][2])));
            }
            userEn.setVc_password_md5(Convert.getValue(strData[i][2]));

            userEn.setVc_username(Convert.getValue(strData[i][3]));
            userEn.setVc_usergroupid(Convert.getValue(strData[i][4]));
            userEn.setVc_headship(Convert.getValue(strData[i][5]));
            userEn.setVc_comptel(Convert.getValue(strData[i][6]));
            userEn.setVc_compfax(Convert.getValue(strData[i][7]));
            userEn.setVc_hometel(Convert.getValue(strData[i][8]));
            userEn.setVc_mobile(Convert.getValue(strData[i][9]));
            userEn.setVc_email(Convert.getValue(strData[i][10]));
            userEn.setVc_qq(Convert.getValue(strData[i][11]));
            userEn.setVc_msn(Convert.getValue(strData[i][12]));
            userEn.setC_enable(Convert.getValue(strData[i][13]));
            userEn.setVc_ip(Convert.getValue(strData[i][14]));
            userEn.setC_accesstime(Convert.getValue(strData[i][15]));
            userEn.setN_loginfail(Convert.getStringValueInt(strData[i][16]));
            userEn.setC_failtime(Convert.getValue(strData[i][17]));
            userEn.setC_alertflag(Convert.getValue(strData[i][18]));
            userEn.setN_alertinterval(Convert.getStringValueInt(strData[i][19]));
            userEn.setVc_usertype(Convert.getValue(strData[i][20]));
            userEn.setI_defaultwebid(Convert.getStringValueInt(strData[i][21]));

            userEn.setI_age(Convert.getStringValueInt(strData[i][22]));
            userEn.setC_sex(Convert.getValue(strData[i][23]));
            userEn.setVc_address(Convert.getValue(strData[i][24]));
            userEn.setVc_post(Convert.getValue(strData[i][25]));
            userEn.setVc_pwdquestion(Convert.getValue(strData[i][26]));
            userEn.setVc_pwdanswer(Convert.getValue(strData[i][27]));
            userEn.setC_createtime(Convert.getValue(strData[i][28]));
            userEn.setVc_firstspell(Convert.getValue(strData[i][29]));

            userEn.setVc_usergroupname(Convert.getValue(strData[i][30]));

            //用户组范围
            StringBuffer strSql_1=new StringBuffer();
            // The third column is an unnamed subquery that resolves each range group ID to its
            // group name; it is read below as index 2.
            strSql_1.append("SELECT vc_userid,vc_groupid,");
            strSql_1.append("(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_groupid) ");
            strSql_1.append(" FROM pub_usergrange a ");
            strSql_1.append(" WHERE vc_userid = '"+escapeSql(userEn.getC_id())+"'");
            String[][] data1=Manager.doQuery(dbname, strSql_1.toString());

            // Each entry is prefixed with a comma and substring(1) drops the leading one. For
            // example, rows g1 and g2 give ",g1,g2" and then "g1,g2". With no rows, the setters
            // are not called.
            StringBuffer vc_grouprangeid=new StringBuffer("");
            StringBuffer vc_grouprangename=new StringBuffer("");
            for(int j=0;j<data1.length;j++){
            	vc_grouprangeid.append(",").append(data1[j][1]);
            	vc_grouprangename.append(",").append(data1[j][2]);
            }
            if(vc_grouprangeid.length()>0){
            	userEn.setVc_grouprangeid(vc_grouprangeid.substring(1));
            }
            if(vc_grouprangename.length()>0){
            	userEn.setVc_grouprangename(vc_grouprangename.substring(1));
            }
            list.add(userEn);
        }
        return list;
    }

    /**
     * Null passes through unchanged, and only single quotes are altered, each becoming two.
     */
    private String escapeSql(String value) {
        if (value == null) return null;
        return value.replace("'", "''");
    }

    /**
     * If any exception occurs, it is logged and the input is returned unchanged, so the caller
     * cannot tell a failed decode from a successful one.
     */
    private String md5decode(String value) {
        String result = value;
        try {
            MD5 md5 = new MD5();
            result = md5.decrypt(value, this.key);
        } catch (Exception e) {
        	 String strMessage = "md5decode"+ e;
            LogWriter.error(strMessage,UserDAO.class);
        }
        return result;
    }
}
