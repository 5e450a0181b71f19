/*
 * Reads and writes rows of the pub_user table in the database named at construction, turning
 * Pub_UserEntity objects into INSERT and UPDATE statements through InsertSql and UpdateSql and
 * turning query results back into entities. Every lookup builds its SELECT from getSql, runs it
 * through Manager.doQuery and hands the string grid to getData. getData maps columns by position,
 * decodes the stored password with md5decode, and runs one extra query per row to gather that
 * user's group-range ids and names from pub_usergrange. String arguments placed inside quoted
 * WHERE clauses pass through escapeSql, while the delete by ID list uses bound parameters.
 */
package com.ds.dao;

import com.ds.common.log.LogWriter;
import com.ds.common.util.CnToSpell;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.util.MD5;

import java.util.ArrayList;

/**
 * 系统用户
 */
public class UserDAO{
    /**
     * Database selector passed to every Manager call; the constructor always replaces this
     * default.
     */
    private String dbname = "1";
    /**
     * Key handed to MD5.decrypt in md5decode for every row that getData maps.
     */
    private String key = "CHANGE_ME_KEY";
    /**
     * The app ID becomes the database selector for every statement this instance runs.
     */
    public UserDAO(String strAppID){
		dbname = strAppID;
	}

    /**
     * 根据ID串删除用户
     * @param strIDs 用户ID串
     * @return boolean
     */
    public boolean doDeleteByIDs(String strIDs){
        // An ID string that Convert.getValue reduces to empty returns false without touching the
        // database.
        if (Convert.getValue(strIDs).length() == 0) return false;

        ArrayList params = new ArrayList();
        StringBuffer strSql = new StringBuffer("DELETE FROM pub_user ");
        // Manager.inParams fills params while it builds the IN list, so it must run before
        // params.toArray() is read on the next line.
        strSql.append(" WHERE c_id IN (" + Manager.inParams(strIDs, params) + ")");
        boolean blReturn = Manager.doExcute(dbname, strSql.toString(), params.toArray());
        return blReturn;
    }

    /**
     * 修改用户口令
     * @param strUserID 用户id
     * @param strPwd 用户口令
     * @return
     */
    public boolean updateUserPassword(String strUserID, String strPwd){
        // Only the row whose c_id matches is updated; the password is written exactly as passed,
        // with no encoding in this method.
        UpdateSql upsql = new UpdateSql("pub_user", "c_id = '" + escapeSql(strUserID) + "'");
        upsql.addString("vc_password", strPwd);
        boolean blReturn = false;
        blReturn = Manager.doExcute(dbname, upsql.getSql());
        return blReturn;
    }

    /**
     * 添加用户（单条记录）
     * @param user user object
     * @return boolean
     */
    public boolean doInsert(Pub_UserEntity user){
        // A null entity returns false and no statement is built.
        if (user == null) return false;
        InsertSql insql = new InsertSql("pub_user");
        insql.addString("c_id", user.getC_id());
        insql.addString("vc_loginid", user.getVc_loginid());
        insql.addString("vc_password", user.getVc_password());
        insql.addString("vc_username", user.getVc_username());
        insql.addString("vc_usergroupid", user.getVc_usergroupid());
        insql.addString("vc_headship", user.getVc_headship());
        insql.addString("vc_comptel", user.getVc_comptel());
        insql.addString("vc_compfax", user.getVc_compfax());
        insql.addString("vc_hometel", user.getVc_hometel());
        insql.addString("vc_mobile", user.getVc_mobile());
        insql.addString("vc_email", user.getVc_email());
        insql.addString("vc_qq", user.getVc_qq());
        insql.addString("vc_msn", user.getVc_msn());
        insql.addString("c_enable", user.getC_enable());
        insql.addString("vc_ip", user.getVc_ip());
        insql.addString("c_accesstime", user.getC_accesstime());
        // Numeric columns go through addInt; the rest are written as strings.
        insql.addInt("n_loginfail", user.getN_loginfail());
        insql.addString("c_failtime", user.getC_failtime());
        insql.addString("c_alertflag", user.getC_alertflag());
        insql.addInt("n_alertinterval", user.getN_alertinterval());
        insql.addString("vc_usertype", user.getVc_usertype());
        insql.addInt("i_defaultwebid", user.getI_defaultwebid());
        insql.addInt("i_age", user.getI_age());
        insql.addString("c_sex", user.getC_sex());
        insql.addString("vc_address", user.getVc_address());
        insql.addString("vc_post", user.getVc_post());
        insql.addString("vc_pwdquestion", user.getVc_pwdquestion());
        insql.addString("vc_pwdanswer", user.getVc_pwdanswer());
        // The creation time comes from the current date, not from the entity.
        insql.addString("c_createtime", DateFormat.getStrCurrentDate());
        // The first-spell column is derived from the user name, so it follows whatever name is
        // inserted.
        insql.addString("vc_firstspell", CnToSpell.getFirstSpell(user.getVc_username()));
        insql.addString("vc_order", user.getVc_order());
        boolean blReturn = Manager.doExcute(dbname, insql.getSql());
        return blReturn;
    }

    /**
     * 根据用户组ID获取当前用户组下用户数
     * @param strGroupID 用户组ID
     * @return int 用户数
     */
    public int getUserCountByGroupID(String strGroupID){
        // Normalising first lets a null or blank group ID return 0 without a query.
        strGroupID = Convert.getValue(strGroupID);
        if (strGroupID.length() == 0) return 0;
        // The row with c_id '00000' is never counted, whatever its group.
        StringBuffer strSql = new StringBuffer("SELECT COUNT(*) FROM pub_user WHERE c_id<>'00000' AND vc_usergroupid='");
        strSql.append(escapeSql(strGroupID) + "'");
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        // No result grid counts as zero users.
        if (strData == null || strData.length == 0) return 0;
        // COUNT(*) yields one row with one cell, parsed here to an int.
        return Convert.getStringValueInt(strData[0][0]);
    }

    /**
     * 修改用户（单条记录）
     * @param user user object
     * @return boolean
     */
    public boolean doUpdate(Pub_UserEntity user){
        if (user == null) return false;
        // Columns not set below (vc_ip, c_accesstime, n_loginfail, c_failtime, i_defaultwebid,
        // vc_pwdquestion, vc_pwdanswer, c_createtime) keep their stored values; c_id only selects
        // the row.
        UpdateSql upsql = new UpdateSql("pub_user", "c_id = '" + escapeSql(user.getC_id()) + "'");
        upsql.addString("vc_loginid", user.getVc_loginid());
        upsql.addString("vc_password", user.getVc_password());
        upsql.addString("vc_username", user.getVc_username());
        upsql.addString("vc_usergroupid", user.getVc_usergroupid());
        upsql.addString("vc_headship", user.getVc_headship());
        upsql.addString("vc_comptel", user.getVc_comptel());
        upsql.addString("vc_compfax", user.getVc_compfax());
        upsql.addString("vc_hometel", user.getVc_hometel());
        upsql.addString("vc_mobile", user.getVc_mobile());
        upsql.addString("vc_email", user.getVc_email());
        upsql.addString("vc_qq", user.getVc_qq());
        upsql.addString("vc_msn", user.getVc_msn());
        upsql.addString("c_enable", user.getC_enable());
        upsql.addString("c_alertflag", user.getC_alertflag());
        upsql.addInt("n_alertinterval", user.getN_alertinterval());
        upsql.addString("vc_usertype", user.getVc_usertype());
        upsql.addInt("i_age", user.getI_age());
        upsql.addString("c_sex", user.getC_sex());
        upsql.addString("vc_address", user.getVc_address());
        upsql.addString("vc_post", user.getVc_post());
        // Recomputed from the new user name so the first-spell column stays in step with it.
        upsql.addString("vc_firstspell", CnToSpell.getFirstSpell(user.getVc_username()));
        upsql.addString("vc_order", user.getVc_order());
        boolean blReturn = Manager.doExcute(dbname, upsql.getSql());
        return blReturn;
    }

    /**
     * 修改自己信息
     * @param user
     * @return
     */
    public boolean modifyUserInfoSelf(Pub_UserEntity user){
        if (user == null) return false;
        // Login ID, name, group, headship, enable flag, user type and first spell are left
        // untouched here, while the password question and answer can change, unlike doUpdate.
        UpdateSql upsql = new UpdateSql("pub_user", "c_id = '" + escapeSql(user.getC_id()) + "'");
        upsql.addString("vc_password", user.getVc_password());
        upsql.addString("vc_comptel", user.getVc_comptel());
        upsql.addString("vc_compfax", user.getVc_compfax());
        upsql.addString("vc_hometel", user.getVc_hometel());
        upsql.addString("vc_mobile", user.getVc_mobile());
        upsql.addString("vc_email", user.getVc_email());
        upsql.addString("vc_qq", user.getVc_qq());
        upsql.addString("vc_msn", user.getVc_msn());
        upsql.addString("c_alertflag", user.getC_alertflag());
        upsql.addInt("n_alertinterval", user.getN_alertinterval());
        upsql.addInt("i_age", user.getI_age());
        upsql.addString("c_sex", user.getC_sex());
        upsql.addString("vc_address", user.getVc_address());
        upsql.addString("vc_post", user.getVc_post());
        upsql.addString("vc_pwdquestion", user.getVc_pwdquestion());
        upsql.addString("vc_pwdanswer", user.getVc_pwdanswer());
        upsql.addString("vc_order", user.getVc_order());
        boolean blReturn = Manager.doExcute(dbname, upsql.getSql());
        return blReturn;
    }

    /**
     * 根据登录ID获取用户
     * @param strLoginID 登录ID
     * @param enable 是否有效
     * @param usertype 用户类型
     * @return user
     */
    public Pub_UserEntity getEntityByLoginID(String strLoginID, int enable,String usertype){
        StringBuffer strSql = new StringBuffer(getSql());
        // The int enable flag is quoted as text, so enable 1 gives c_enable='1'; login ID and user
        // type are escaped.
        strSql.append(" WHERE vc_loginid='" + escapeSql(strLoginID) + "' AND c_enable='"+enable+"'" +
        		" AND vc_usertype='"+escapeSql(usertype)+"'" );
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        ArrayList list = getData(strData);
        // With no ORDER BY, which of several matching rows comes first is up to the database.
        if (list == null || list.size() == 0) return null;
        return (Pub_UserEntity) list.get(0);
    }

    /**
     * 根据用户ID获得用户
     * @param strID  用户ID
     * @return user
     */
    public Pub_UserEntity getEntityByID(String strID){
        // A null or blank ID returns null without a query.
        strID = Convert.getValue(strID);
        if (strID.length() == 0) return null;
        StringBuffer strSql = new StringBuffer(getSql());
        strSql.append(" WHERE c_id='" + escapeSql(strID) + "'");
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        ArrayList list = getData(strData);
        if (list == null || list.size() == 0) return null;
        return (Pub_UserEntity) list.get(0);
    }

    /**
     * 根据用户组ID获取用户(获取用户组下的第一个用户)
     * @param strID 用户组ID
     * @return user
     */
    public Pub_UserEntity getEntityByGroupID(String strID){
        strID = Convert.getValue(strID);
        if (strID.length() == 0) return null;
        StringBuffer strSql = new StringBuffer(getSql());
        // Sorting by vc_order makes the first row in that order the one returned.
        strSql.append(" WHERE vc_usergroupid='" + escapeSql(strID) + "' ORDER BY vc_order ASC");
        String[][] strData = Manager.doQuery(dbname, strSql.toString());
        ArrayList list = getData(strData);
        if (list == null || list.size() == 0) return null;
        return (Pub_UserEntity) list.get(0);
    }

    private String escapeSql(String value){
        // Null passes straight through so callers concatenate it as they would without escaping.
        if (value == null) return null;
        // Doubling quotes keeps the value inside its literal, so O'Brien becomes O''Brien.
        return value.replace("'", "''");
    }

    /**
     * Column order here is the contract getData reads by index: 32 columns, with index 30 the
     * group name from the subquery and 31 vc_order.
     */
    private String getSql(){
         StringBuffer strSql = new StringBuffer();
         strSql.append("SELECT c_id,vc_loginid,vc_password,vc_username,vc_usergroupid,vc_headship,vc_comptel,vc_compfax,vc_hometel,vc_mobile,");
         strSql.append("vc_email,vc_qq,vc_msn,c_enable,vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,n_alertinterval,vc_usertype,i_defaultwebid ");
         // The correlated subquery looks up each user's group name by its vc_usergroupid through
         // the alias a.
         strSql.append(",i_age,c_sex,vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell," +
                 "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname" +
                 ",vc_order  ");
         // The alias a is required by the subquery above.
         strSql.append(" FROM pub_user a");
         return strSql.toString();
    }

    private ArrayList getData(String[][] strData){
        // An empty or null grid yields null rather than an empty list, so callers check both.
        if (strData == null || strData.length == 0) return null;
        ArrayList list = new ArrayList();
        Pub_UserEntity userEn = null;
        for (int i = 0; i < strData.length; i++) {
            userEn = new Pub_UserEntity();
            userEn.setC_id(Convert.getValue(strData[i][0]));
            userEn.setVc_loginid(Convert.getValue(strData[i][1]));
            // The raw stored value is set first and then replaced by its md5decode result when
            // non-null.
            userEn.setVc_password(Convert.getValue(strData[i][2]));
            if (userEn.getVc_password() != null) {
                userEn.setVc_password(md5decode(Convert.getValue(strData[i][2])));
            }
            // vc_password_md5 always keeps the stored column value, while vc_password holds the
            // decoded one.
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
            // Numeric columns are parsed with getStringValueInt rather than copied as strings.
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
            userEn.setVc_order(Convert.getValue(strData[i][31]));

            // Runs one extra query per mapped user, so a lookup returning n rows issues n + 1
            // queries.
            StringBuffer strSql_1=new StringBuffer();
            strSql_1.append("SELECT vc_userid,vc_groupid,(SELECT vc_usergroupname FROM pub_usergroup " +
            		"WHERE c_id = a.vc_groupid) ");
            strSql_1.append(" FROM pub_usergrange a ");
            strSql_1.append(" WHERE vc_userid = '"+escapeSql(userEn.getC_id())+"'");
            String[][] data1=Manager.doQuery(dbname, strSql_1.toString());

            // Both lists are built with a leading comma per entry and trimmed afterwards; groups
            // g1 and g2 give ",g1,g2" and then "g1,g2", and no rows give "".
            String vc_grouprangeid="";
            String vc_grouprangename="";
            // Ids and names are appended in the same row order, so their positions correspond.
            for(int j=0;j<data1.length;j++){
            	vc_grouprangeid+=","+data1[j][1];
            	vc_grouprangename+=","+data1[j][2];
            }
            // Dropping the first character removes only the leading comma.
            if(vc_grouprangeid.length()>0){
            	vc_grouprangeid=vc_grouprangeid.substring(1);
            }
            if(vc_grouprangename.length()>0){
            	vc_grouprangename=vc_grouprangename.substring(1);
            }
            userEn.setVc_grouprangeid(vc_grouprangeid);
            userEn.setVc_grouprangename(vc_grouprangename);
            list.add(userEn);

        }
        return list;
    }

	/**
	 * Returns the decrypted value, or the input unchanged if decrypt throws, after logging the
	 * exception through LogWriter.error.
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
