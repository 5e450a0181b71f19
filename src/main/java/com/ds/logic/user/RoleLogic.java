/*
 * Manages roles and their links to users and rights. The tables are pub_role, pub_roledetail
 * (role-to-user links with c_type '0'), pub_roleright (role-to-right links) and pub_roleright_def
 * (right definitions with a parent id). Read methods build SQL text with escapeSql, run it through
 * Manager.doQuery, and map each String[][] row into an entity. Write methods replace a link set by
 * deleting it and then inserting each wanted row through Manager.doExcute. The request-based
 * constructor supplies the request and the operator (userEn) that the admin checks in
 * getUserRolesForChecked and modifyUserRoles read. The form handlers read request parameters, put
 * alert text in strMessage and delegate row changes to RoleDAO.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.RightDAO;
import com.ds.dao.RoleDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_Roleright_DefEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class RoleLogic {
	/**
	 * Set only by the request constructor; it stays null otherwise, yet
	 * UserRightLogic.isSysAdminUser and isGroupAdminUser are still called with it.
	 */
	private HttpServletRequest request = null;
	/**
	 * Application id passed to every Manager call and to both DAOs, so all queries go to that
	 * application's database.
	 */
	private String strAppID="1";
	/**
	 * The operator doing the work, as opposed to the userentity arguments, which are the users
	 * being viewed or edited; the non-admin branches read its c_id.
	 */
	private Pub_UserEntity userEn = new Pub_UserEntity();
	private RoleDAO dao=null;
	private RightDAO rightdao=null;
	/**
	 * Holds JavaScript alert(...) text set by doInsertExcute and doUpdateExcute; each call resets
	 * it, so it only reflects the latest call.
	 */
	private String strMessage="";
	
	public RoleLogic(String strAppID){
		this.strAppID = strAppID;
		dao=new RoleDAO(strAppID);
		rightdao=new RightDAO(strAppID);
	}
	public RoleLogic(String strAppID,Pub_UserEntity userEn){
		this.strAppID = strAppID;
		this.userEn = userEn;
		dao=new RoleDAO(strAppID);
		rightdao=new RightDAO(strAppID);
	}
	/**
	 * Derives the application id and operator from the request, so this is the constructor to use
	 * before the admin-aware methods.
	 */
	public RoleLogic(HttpServletRequest request){
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
		this.userEn = UserRightLogic.getUserInfo(request);
		dao=new RoleDAO(strAppID);
		rightdao=new RightDAO(strAppID);
	}
	public String getMessage(){
		return strMessage;
	}
	public void setUserEn(Pub_UserEntity userEn){
		this.userEn = userEn;
	}
	public Pub_RoleEntity getEntityByID(String strID){
		return dao.getEntityByID(strID);
	}
	public ArrayList getEntity(){
		return dao.getAllEntity();
	}
	public ArrayList getDefaultRole(){
		return dao.getDefaultRole();
	}
	public int checkSameRole(String strRoleName){
		return dao.isNameIn(strRoleName);
	}
	public int checkSameRole(String strID, String strRoleName){
		return dao.isNameIn(strID, strRoleName);
	}

	/**
	 * Returns the rights granted through the user's roles, then adds any ancestor right (found via
	 * getParentRightID) that was not itself granted, with only its id set. strRightIDs is kept as
	 * ",a,b," so a lookup of ","+id+"," matches whole ids only.
	 */
	public ArrayList getUserRights(Pub_UserEntity userentity) {
		ArrayList al = new ArrayList();
		try{
			String strSql = "SELECT d.vc_modulerightid,d.vc_modulerightname,b.i_webid"
					+ "  FROM pub_roledetail a,pub_role b ,pub_roleright c,pub_roleright_def d"
					+ " WHERE a.c_roleid = b.c_id AND a.c_type='0' "
					+ " AND b.c_id=c.c_roleid AND c.vc_modulerightid = d.vc_modulerightid "
					+ " AND a.vc_userorgroup='"+escapeSql(userentity.getC_id())+"'";
			String [][] data=Manager.doQuery(strAppID,strSql);
			String strRightIDs = ",";
			Pub_Roleright_DefEntity rightEn=null;
			for(int i=0;data!=null && i<data.length;i++){
				rightEn=new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(Convert.getValue(data[i][0]));
				rightEn.setVc_modulerightname(Convert.getValue(data[i][1]));
				rightEn.setI_webid(Convert.getStringValueInt(data[i][2]));
				al.add(rightEn);
				strRightIDs += Convert.getValue(data[i][0])+",";
			}
			
			// add every missing ancestor right up to the root ("0")
			String strTemp = "";
			for(int i=0;data!=null && i<data.length;i++){
				strTemp = Convert.getValue(data[i][0]);
				String strPRightID = "" ;
				do{
					strPRightID = this.getParentRightID(strTemp).trim();
					// A blank parent is treated as the root "0", which ends the do-while. For
					// example, 0103 whose parent is 01 whose parent is blank adds 01 and then
					// stops.
					strPRightID = strPRightID.trim().length()==0? "0":strPRightID;
					if((!strPRightID.equals("0")) && 
							strRightIDs.indexOf(","+strPRightID+",")==-1){
						rightEn = new Pub_Roleright_DefEntity();
						rightEn.setVc_modulerightid(strPRightID);
						al.add(rightEn);
					}
					strTemp = strPRightID;
				}while(!strPRightID.equals("0"));
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getUserRights Error:" + e, RoleLogic.class);
			return new ArrayList();
		 }
	}
	
	/**
	 * Returns the roles the operator may assign, grouped into sub-lists by i_webid. The fifth
	 * column of each row is the target user's id when that role is already assigned to them. The
	 * system-admin and group-admin queries are identical; other operators only see roles whose
	 * webid matches one of their own type-'0' roles with a nonzero webid.
	 */
	public ArrayList getUserRolesForChecked(Pub_UserEntity userentity){
		ArrayList al = new ArrayList();
		String strSql="";
		try{
			boolean isSysAdmin = UserRightLogic.isSysAdminUser(request);
			boolean isGroupAdmin = UserRightLogic.isGroupAdminUser(request);
			if(isSysAdmin){
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type" +
				" , (SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id " +
				" AND vc_userorgroup='"+escapeSql(userentity.getC_id())+"' AND c_type='0') "+
				" FROM pub_role a WHERE c_type IN ('0','1','3')" +
				" ORDER BY i_webid,c_id";			//显示所有角色,包括非默认角色
			}else if(isGroupAdmin){
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type" +
				" , (SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id " +
				" AND vc_userorgroup='"+escapeSql(userentity.getC_id())+"' AND c_type='0') "+
				" FROM pub_role a WHERE c_type IN ('0','1','3')" +		//显示所有默认角色
				" ORDER BY i_webid,c_id";
			}else{
				//查询当前操作用户拥有的 角色 ,返回webids
				strSql="SELECT i_webid FROM pub_role a,pub_roledetail b "
						+ " WHERE a.c_id = b.c_roleid AND b.vc_userorgroup='"
						+ escapeSql(userEn.getC_id()) + "' AND b.c_type=0 "
						+ " AND a.c_type='0' AND i_webid <>0 ";//显示webid!=0的角色
				String [][] data=Manager.doQuery(strAppID,strSql);
				String webids="";
				for(int i=0;data!=null && i<data.length;i++){
					webids +=","+ data[i][0];
				}
				// Strips the leading comma, e.g. ",3,5" becomes "3,5". With no rows, "-1" keeps
				// the IN list non-empty.
				if(webids.length()>0){
					webids = webids.substring(1);
				}else{
					webids="-1";
				}
				//查询当前操作用户拥有的角色对应的webid 的 所有默认角色
				strSql = "SELECT c_id,vc_rolename,i_webid,c_type" +
				" , (SELECT vc_userorgroup FROM pub_roledetail WHERE c_roleid=a.c_id " +
				" AND vc_userorgroup='"+escapeSql(userentity.getC_id())+"' AND c_type='0') "+
				" FROM pub_role a WHERE c_type IN ('0','1','3')" +			//显示所有默认角色
				" AND i_webid IN ("+webids+")" +
				" ORDER BY i_webid,c_id";
			}
			String [][] data=Manager.doQuery(strAppID,strSql);
			//按webid 分类
			ArrayList al_r = new ArrayList();
			// Starts at 0, so a first row with a nonzero webid first adds the empty initial group
			// to al.
			int i_webid = 0;			
			for(int i=0;data!=null && i<data.length;i++){
				Pub_RoleEntity entity=new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				entity.setVc_userid(Convert.getValue(data[i][4]));
				// A webid change closes the current group and starts a new one. Since ORDER BY
				// i_webid sorts the rows, each webid forms one contiguous group.
				if(i_webid != entity.getI_webid()){
					al.add(al_r);
					al_r = new ArrayList();
				}
				// On the last row, the entity is added and the group is closed here because the
				// loop ends. The entity is then also put into a fresh list that is never added to
				// al.
				if(i==data.length-1){
					al_r.add(entity);
					al.add(al_r);
					al_r = new ArrayList();
				}
				al_r.add(entity);
				i_webid = entity.getI_webid();
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getUserRolesForChecked Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}
	/**
	 * Lists the user's directly assigned roles, excluding roles of c_type '2', ordered by webid.
	 */
	public ArrayList getUserRoles(Pub_UserEntity userentity){
		ArrayList al = new ArrayList();
		try{
			String strSql="SELECT a.c_roleid,b.vc_rolename,i_webid,b.c_type" +
					" FROM pub_roledetail a,pub_role b" +
					" WHERE a.c_roleid = b.c_id AND a.c_type='0' " +
					" AND b.c_type <>'2' AND a.vc_userorgroup='"+escapeSql(userentity.getC_id())+"'" +
					" ORDER BY i_webid";			
			String [][] data=Manager.doQuery(strAppID,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				Pub_RoleEntity entity=new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				al.add(entity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getUserRoles Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}

	/**
	 * Takes the ids of the roles the user holds, then selects every pub_role row outside them. If
	 * the user holds none, the NOT IN filter is omitted and all roles are returned.
	 */
	public ArrayList getUserRolesNot(Pub_UserEntity userentity) {
		ArrayList al = new ArrayList();
		try{
			// 机构或用户拥有角色列表
			String strSql="SELECT a.c_roleid,b.vc_rolename" +
					"   FROM pub_roledetail a,pub_role b " +
					" WHERE a.c_roleid = b.c_id AND a.c_type='0' " +
					" AND a.vc_userorgroup='"+escapeSql(userentity.getC_id())+"'";
			String [][] data=Manager.doQuery(strAppID,strSql);
			String roleids="";
			for(int i=0;data!=null && i<data.length;i++){
				roleids +=",'"+ escapeSql(data[i][0])+"'";
			}
			// 机构或用户不包含角色
			strSql="SELECT c_id,vc_rolename,i_webid,c_type" +
					" FROM pub_role WHERE 1=1";
			// substring(1) drops the leading comma of ",'r1','r2'"; an empty NOT IN () list is
			// avoided by skipping the clause.
			if(roleids.length()>0){
				strSql += " AND c_id NOT IN ("+roleids.substring(1)+")";
			}
			data=Manager.doQuery(strAppID,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				Pub_RoleEntity entity=new Pub_RoleEntity();
				entity.setC_id(data[i][0]);
				entity.setVc_rolename(data[i][1]);
				entity.setI_webid(Convert.getStringValueInt(data[i][2]));
				entity.setC_type(data[i][3]);
				al.add(entity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getUserRolesNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}
	/*
	 * 修改用户拥有的角色
	 * 用于用户角色维护
	 */
	public boolean modifyUserRoles(Pub_UserEntity userentity) {
		//自动实现授权操作符的权限控制(角色控制)
		String strSql="";
		try{
			boolean bl = false;
			// Admins replace all of the target user's role links. Other operators only remove
			// links to roles within their own webids, so links to roles outside their reach
			// survive the rewrite.
			boolean isSysAdmin = UserRightLogic.isSysAdminUser(request);
			boolean bGroupAdminUser = UserRightLogic.isGroupAdminUser(request);
			if(!isSysAdmin && !bGroupAdminUser){
				//查询当前操作用户拥有的 角色 ,返回webids
				strSql="SELECT i_webid FROM pub_role a,pub_roledetail b "
						+ " WHERE a.c_id = b.c_roleid AND b.vc_userorgroup='"
						+ escapeSql(userEn.getC_id()) + "' AND b.c_type=0 "
						+ " AND a.c_type='0' AND i_webid <>0 ";//显示webid!=0的角色
				String [][] data=Manager.doQuery(strAppID,strSql);
				String webids="";
				for(int i=0;data!=null && i<data.length;i++){
					webids +=","+ data[i][0];
				}
				// Same webid list as in getUserRolesForChecked; "-1" stands in when the operator
				// has no qualifying roles.
				if(webids.length()>0){
					webids = webids.substring(1);
				}else{
					webids="-1";
				}
				//查询当前操作用户拥有的角色对应的webid 的所有默认角色
				strSql = "SELECT c_id FROM pub_role "
					+ " WHERE c_type IN ('0','1','3') AND i_webid IN ("+webids+") ";
				data=Manager.doQuery(strAppID,strSql);
				String roleids="";
				for(int i=0;data!=null && i<data.length;i++){
					roleids+=",'"+ escapeSql(data[i][0])+"'";
				}			
				// "'-1'" keeps the IN list valid when no roles qualify, so the DELETE removes no
				// rows.
				if(roleids.length()>0){
					roleids = roleids.substring(1);
				}else{
					roleids="'-1'";
				}
				strSql= "DELETE FROM pub_roledetail "+
						" WHERE  vc_userorgroup='"+escapeSql(userentity.getC_id())+"' AND c_type='0'" +
						" AND c_roleid in ("+roleids+")";
				bl = Manager.doExcute(strAppID,strSql);
			}else{
				strSql= "DELETE FROM pub_roledetail "+
						" WHERE  vc_userorgroup='"+escapeSql(userentity.getC_id())+"' AND c_type='0'";
				bl = Manager.doExcute(strAppID,strSql);
			}
			// 指定角色
			ArrayList al_roles = userentity.getAl_roles();
			// Inserts one type-'0' link per non-null role in getAl_roles(). bl is overwritten each
			// time, so the result is that of the last statement executed.
			for(int i=0;al_roles!=null && i<al_roles.size();i++){
				Pub_RoleEntity entity=(Pub_RoleEntity)al_roles.get(i);
				if(entity!=null){
					strSql= "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) "
						+ " VALUES ('"+escapeSql(entity.getC_id())+"','"+escapeSql(userentity.getC_id())+"','0')";
					bl = Manager.doExcute(strAppID,strSql);		
				}
			}
			return bl;
		}catch(Exception e){
			LogWriter.error("modifyUserRoles Error:" + e, RoleLogic.class);
			return false;
		}
	}
	/**
	 * Lists the users linked to the role, each with its group name taken from a correlated
	 * subquery, ordered by group id.
	 */
	public ArrayList getRoleUsers(Pub_RoleEntity entity){
		ArrayList al = new ArrayList();
		try{
			String strSql="SELECT b.c_id,b.vc_username,b.vc_loginid," +
							"(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id=b.vc_usergroupid) " +
							" FROM pub_roledetail a,pub_user b " +
							" WHERE a.vc_userorgroup = b.c_id AND a.c_type='0' " +
							" AND a.c_roleid='"+escapeSql(entity.getC_id())+"'";
			strSql+=" ORDER BY vc_usergroupid ";
			String [][] data=Manager.doQuery(strAppID,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				Pub_UserEntity userentity=new Pub_UserEntity();
				userentity.setC_id(data[i][0]);
				userentity.setVc_username(data[i][1]);
				userentity.setVc_loginid(data[i][2]);
				userentity.setVc_usergroupname(Convert.getValue(data[i][3]));
				al.add(userentity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getRoleUsers Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}
	/**
	 * Collects the role's current user ids, then lists every other user except id '00000'. With no
	 * current users, the NOT IN clause is left out.
	 */
	public ArrayList getRoleUsersNot(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try{
			// 角色拥有用户列表
			String strSql="SELECT a.vc_userorgroup " +
						" FROM pub_roledetail a " +
						" WHERE  a.c_type='0' " +
						" AND a.c_roleid='"+escapeSql(entity.getC_id())+"'";
			String [][] data=Manager.doQuery(strAppID,strSql);
			String userids="";
			for(int i=0;data!=null && i<data.length;i++){
				userids +=",'"+ escapeSql(data[i][0])+"'";
			}
		 	// 角色不拥有用户列表
			strSql="SELECT c_id, vc_username, vc_loginid," +
						"(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id=a.vc_usergroupid) " +
						" FROM pub_user a WHERE  c_id !='00000' ";
			if(userids.length()>0){
				strSql += " AND c_id NOT IN ("+userids.substring(1)+")";
			}
			strSql+=" ORDER BY vc_usergroupid ";
			data=Manager.doQuery(strAppID,strSql);
			for(int i=0;data!=null && i<data.length;i++){
				Pub_UserEntity userentity=new Pub_UserEntity();
				userentity.setC_id(data[i][0]);
				userentity.setVc_username(Convert.getValue(data[i][1]));
				userentity.setVc_loginid(data[i][2]);
				userentity.setVc_usergroupname(Convert.getValue(data[i][3]));
				al.add(userentity);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getRoleUsersNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}

	/**
	 * Replaces the role's user links with the users in getAl_users(). The result is that of the
	 * last statement, i.e. the DELETE alone when the list is empty.
	 */
	public boolean modifyRoleUsers(Pub_RoleEntity entity) {
		try{
			boolean bl = false;
			String strSql= "DELETE FROM pub_roledetail "+
			" WHERE  c_roleid='"+escapeSql(entity.getC_id())+"' AND c_type='0'";
			bl = Manager.doExcute(strAppID,strSql);
			// 指定用户+机构
			ArrayList al_user= entity.getAl_users();
			for(int i=0;al_user!=null && i<al_user.size();i++){
				Pub_UserEntity userentity=(Pub_UserEntity)al_user.get(i);
				strSql= "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) "
				+ " VALUES ('"+escapeSql(entity.getC_id())+"','"+escapeSql(userentity.getC_id())+"','0')";
				bl = Manager.doExcute(strAppID,strSql);		
			}
			return bl;
		}catch(Exception e){
			LogWriter.error("modifyRoleUsers Error:" + e, RoleLogic.class);
			return false;
		}
	}
	
	/**
	 * Same replacement as modifyRoleUsers, but the user ids come from the comma-separated
	 * vc_userid. For "u1,,u2", two rows are inserted and the blank part is skipped.
	 */
	public boolean modifyRoleUsers2(Pub_RoleEntity entity) {
		try{
			boolean bl = false;
			String strSql= "DELETE FROM pub_roledetail "+
			" WHERE  c_roleid='"+escapeSql(entity.getC_id())+"' AND c_type='0'";
			bl = Manager.doExcute(strAppID,strSql);
			// 指定用户+机构
			String [] strSelectedID=entity.getVc_userid().split(",");
			for(int i=0;i<strSelectedID.length;i++){
				if(strSelectedID[i].trim().length()==0){continue;}
				strSql= "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) "
				+ " VALUES ('"+escapeSql(entity.getC_id())+"','"+escapeSql(strSelectedID[i])+"','0')";
				bl = Manager.doExcute(strAppID,strSql);		
			}
			return bl;
		}catch(Exception e){
			LogWriter.error("modifyRoleUsers Error:" + e, RoleLogic.class);
			return false;
		}
	}

	/**
	 * Returns the role's right ids wrapped in commas, e.g. ",01,0103,", so callers can test
	 * ","+id+"," without partial matches. A blank role id gives "", while a role with no rights
	 * gives ",".
	 */
	public String getChecedRightIDs(String strRoleID){
		strRoleID = Convert.getValue(strRoleID);
		if(strRoleID.length()==0){
			return "";
		}
		String strReturn = ",";
		String strTempID="";
		String strSql = "SELECT a.vc_modulerightid,a.vc_modulerightname,a.vc_parid " +
				" FROM pub_roleright_def a,pub_roleright b " +
				"WHERE b.vc_modulerightid = a.vc_modulerightid " +
				"AND b.c_roleid='"+escapeSql(strRoleID)+"'";
		String [][] data=Manager.doQuery(strAppID,strSql);
		for(int i=0;data!=null && i<data.length;i++){
			strTempID = Convert.getValue(data[i][0]);
			if(strTempID.length() == 0){continue;}
			strReturn += strTempID + ",";
		}
		return strReturn;
	}
	/**
	 * Each right is returned with its parent id (vc_parid), so callers can rebuild the tree.
	 */
	public ArrayList getRoleRights(Pub_RoleEntity entity){
		ArrayList al = new ArrayList();
		try{
			String strSql="SELECT b.vc_modulerightid,b.vc_modulerightname,b.vc_parid " +
							"FROM pub_roleright a,pub_roleright_def b " +
							"WHERE  a.vc_modulerightid=b.vc_modulerightid " +
							"AND a.c_roleid='"+escapeSql(entity.getC_id())+"'";
			String [][] data=Manager.doQuery(strAppID,strSql);
			Pub_Roleright_DefEntity rightEn=null;
			for(int i=0;data!=null && i<data.length;i++){
				rightEn=new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(Convert.getValue(data[i][0]));
				rightEn.setVc_modulerightname(Convert.getValue(data[i][1]));
				rightEn.setVc_parid(Convert.getValue(data[i][2]));
				al.add(rightEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getRoleRights Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}

	/**
	 * Returns every right definition not granted to the role. For a role with no rights, this is
	 * the full definition list.
	 */
	public ArrayList getRoleRightsNot(Pub_RoleEntity entity) {
		ArrayList al = new ArrayList();
		try{
			String strSql="SELECT b.vc_modulerightid,b.vc_modulerightname " +
							"FROM pub_roleright a,pub_roleright_def b " +
							"WHERE  a.vc_modulerightid=b.vc_modulerightid " +
							"AND a.c_roleid='"+escapeSql(entity.getC_id())+"'";
			String [][] data=Manager.doQuery(strAppID,strSql);
			String rightids="";
			for(int i=0;data!=null && i<data.length;i++){
				rightids +=",'"+ escapeSql(data[i][0])+"'";
			}
			strSql="SELECT vc_modulerightid,vc_modulerightname,vc_parid" +
							" FROM pub_roleright_def WHERE 1=1 ";
			if(rightids.length()>0){
				strSql += " AND vc_modulerightid NOT IN ("+rightids.substring(1)+")";
			}
			data=Manager.doQuery(strAppID,strSql);
			Pub_Roleright_DefEntity rightEn=null;
			for(int i=0;data!=null && i<data.length;i++){
				rightEn=new Pub_Roleright_DefEntity();
				rightEn.setVc_modulerightid(data[i][0]);
				rightEn.setVc_modulerightname(data[i][1]);
				rightEn.setVc_parid(Convert.getValue(data[i][2]));
				al.add(rightEn);
			}
			return al;
		}catch(Exception e){
			LogWriter.error("getRoleRightsNot Error:" + e, RoleLogic.class);
			return new ArrayList();
		}
	}

	/**
	 * Replaces the role's rights: all its pub_roleright rows are deleted, then one row is inserted
	 * per non-null entry of getAl_rights(). A null entity returns false before any SQL runs.
	 */
	public boolean modifyRoleRights(Pub_RoleEntity entity) {
		if(entity==null){return false;}
		try{
			String strRoleID = entity.getC_id();
			boolean bl = false;
			String strSql = "DELETE FROM pub_roleright WHERE c_roleid='"+escapeSql(strRoleID)+"'";
			bl = Manager.doExcute(strAppID,strSql);
			ArrayList al_right = entity.getAl_rights();
			Pub_Roleright_DefEntity rightEn=null;
			for(int i=0;al_right!=null && i<al_right.size();i++){
				rightEn=(Pub_Roleright_DefEntity)al_right.get(i);
				if(rightEn!=null){
					strSql = "INSERT INTO pub_roleright (c_roleid,vc_modulerightid) "
						+ " VALUES ('"+escapeSql(strRoleID)+"','"+escapeSql(rightEn.getVc_modulerightid())+"')";
					bl = Manager.doExcute(strAppID,strSql);							
				}
			}
			return bl;
		}catch(Exception e){
			LogWriter.error("modifyRoleRights Error:" + e, RoleLogic.class);
			return false;
		}
	}
	/**
	 * Builds a type-"1" role from the form and rejects it when checkSameRole reports a name clash,
	 * with the clash count in the alert. Otherwise it inserts the role through doInsert.
	 */
	public boolean doInsertExcute(HttpServletRequest request){
		if(request==null){return false;}
		String strID = Convert.getParameter(request,"c_id");
		String strRoleName = Convert.replaceHTMLcode(Convert.getParameter(request,"vc_rolename")).trim();
		int nWebID = Convert.getParameterInt(request,"i_webid");
		String strDesc = Convert.getParameter(request, "vc_rolespec");
		String strDefault = Convert.getParameter(request, "c_default");
		
		Pub_RoleEntity roleEn = new Pub_RoleEntity();
		roleEn.setC_id(strID);
		// Each c_userid value becomes a user entity. doInsert reads vc_userid, set just below,
		// rather than this list.
		String right_[] = request.getParameterValues("c_userid");
		ArrayList al_users = new ArrayList();
		for(int i=0;right_!=null && i<right_.length;i++){
			Pub_UserEntity userentity=new Pub_UserEntity();
			userentity.setC_id(right_[i]);
			al_users.add(userentity);
		}
		roleEn.setAl_users(al_users);
		roleEn.setVc_userid(Convert.getParameter(request,"c_userid"));
		roleEn.setVc_rolename(strRoleName);
		roleEn.setI_webid(nWebID);
		roleEn.setVc_rolespec(strDesc);
		roleEn.setC_default(strDefault);
		roleEn.setC_type("1");
		strMessage = "";
		int check=this.checkSameRole(strRoleName);
		if(check > 0){
			strMessage += " alert('已有"+check+"个角色名称与当前设定的角色名称\""
						  +roleEn.getVc_rolename()+"\"相同！请输入其他角色名称');";
			return false;
		}
		//增加
		boolean bl = this.doInsert(roleEn);
		if(!bl){
			strMessage += " alert('新增角色失败');";
		}
		return bl;
	}
	/**
	 * The c_id from the form is replaced with a newly generated key before the DAO insert. The
	 * user links are written only when the insert succeeds, and their result does not affect the
	 * return value.
	 */
	private boolean doInsert(Pub_RoleEntity entity) {
		boolean blReturn = false;
		if(entity==null){return blReturn;}
		String c_id = TableKeyLogic.getStrMaxKey(strAppID, "pub_role", "c_id", 4);
		entity.setC_id(c_id);
		blReturn=dao.doInsert(entity);
		if(blReturn){
			modifyRoleUsers2(entity);
		}
		return blReturn;
	}
	/**
	 * Mirrors doInsertExcute, but keeps the submitted c_id. That id is passed to checkSameRole so
	 * the duplicate-name check runs against the other roles.
	 */
	public boolean doUpdateExcute(HttpServletRequest request) {
		if(request==null){return false;}
		String strID = Convert.getParameter(request,"c_id");
		String strUserID = Convert.getParameter(request,"c_userid");
		String strRoleName = Convert.replaceHTMLcode(Convert.getParameter(request,"vc_rolename")).trim();
		String strDesc = Convert.getParameter(request, "vc_rolespec");
		int nWebID = Convert.getParameterInt(request,"i_webid");
		String strDefault = Convert.getParameter(request, "c_default");

		String right_[] = request.getParameterValues("c_userid");
		ArrayList al_users = new ArrayList();
		for(int i=0;right_!=null && i<right_.length;i++){
			Pub_UserEntity userentity=new Pub_UserEntity();
			userentity.setC_id(right_[i]);
			al_users.add(userentity);
		}
		Pub_RoleEntity roleEn = new Pub_RoleEntity();
		roleEn.setC_id(strID);
		roleEn.setAl_users(al_users);
		roleEn.setVc_userid(strUserID);
		roleEn.setVc_rolename(strRoleName);
		roleEn.setI_webid(nWebID);
		roleEn.setVc_rolespec(strDesc);
		roleEn.setC_default(strDefault);
		roleEn.setC_type("1");
		int check=this.checkSameRole(strID, strRoleName);
		strMessage = "";
		if(check > 0){
			strMessage += " alert('已有"+check+"个角色名称与当前设定的角色名称\""
			  +roleEn.getVc_rolename()+"\"相同！请输入其他角色名称');";
			return false;
		}
		//修改
		boolean bl = this.doUpdate(roleEn);
		if(!bl){
			strMessage += " alert('修改角色失败');";
		}
		return bl;
	}	
	/**
	 * The user links are rewritten through modifyRoleUsers2 whatever bl is; the return reflects
	 * only the DAO update.
	 */
	private boolean doUpdate(Pub_RoleEntity roleEn) {
		try{
			if(roleEn==null){return false;}
			boolean bl=dao.doUpdate(roleEn);
			this.modifyRoleUsers2(roleEn);
			return bl;
		}catch(Exception e){
			LogWriter.error("doUpdate" + e, RoleLogic.class);
			return false;
		}
	}
	/**
	 * Accepts one or more comma-separated ids and normalises them with toQuotedIdList. The role's
	 * user links and rights are deleted only after the pub_role rows are removed. The return is
	 * the result of the last DELETE.
	 */
	public boolean doDeleteExcute(HttpServletRequest request) {
		if(request==null){return false;}
		String strSelectID = Convert.getParameter(request,"c_id");
		if(strSelectID.trim().length()==0){return false;}
		String strIDList = toQuotedIdList(strSelectID);
		if(strIDList.length()==0){return false;}
		boolean bl = dao.doDeleteByIDs(strIDList);
		if(bl){
			String strSql = "DELETE FROM pub_roledetail WHERE c_roleid IN ("+strIDList+")";
			bl = Manager.doExcute(strAppID, strSql);
			strSql = "DELETE FROM pub_roleright WHERE c_roleid IN ("+strIDList+")";
			bl = Manager.doExcute(strAppID, strSql);			
		}			
		return bl;
	}
	/**
	 * Each filter on c_type, vc_userorgroup and c_id is added only when the field is not the empty
	 * string. With all three empty, every pub_roledetail row is returned.
	 */
	public ArrayList getRoleDetail(Pub_RoleEntity entity) {
		ArrayList al_detail = new ArrayList();
		if(entity==null){return al_detail;}
		String strSql="SELECT c_roleid,vc_userorgroup,c_type FROM pub_roledetail WHERE 1=1";
		if(	!"".equals(entity.getC_type())){
			strSql +=" AND c_type = '"+escapeSql(entity.getC_type())+"'";
		}
		if(	!"".equals(entity.getVc_userorgroup())){
			strSql +=" AND vc_userorgroup = '"+escapeSql(entity.getVc_userorgroup())+"'";
		}
		if(	!"".equals(entity.getC_id())){
			strSql +=" AND c_roleid = '"+escapeSql(entity.getC_id())+"'";
		}
		String [][] strData=Manager.doQuery(strAppID,strSql);
		if(strData==null || strData.length==0)
			return al_detail;
		for(int i=0;i<strData.length;i++){
			Pub_RoleEntity entity2 = new Pub_RoleEntity();
			entity2.setC_id(Convert.getValue(strData[i][0]));
			entity2.setVc_userorgroup(Convert.getValue(strData[i][1]));
			entity2.setC_type(Convert.getValue(strData[i][2]));
			al_detail.add(entity2);
		}
		return al_detail;
	}
	/**
	 * Short-circuits blank or "0" to "0" without a DAO call; getUserRights relies on this to end
	 * its walk up the tree.
	 */
	private String getParentRightID(String strRightID){
		strRightID = Convert.getValue(strRightID);
		if(strRightID.length()==0 || strRightID.equals("0")){return "0";}
		String strPRightID = rightdao.getParentRightID(strRightID);
		return strPRightID;
	}
	/**
	 * Doubles single quotes for use inside a quoted SQL literal, e.g. O'Neil becomes O''Neil.
	 * String.valueOf turns a null into the text "null".
	 */
	private static String escapeSql(String value){
		return String.valueOf(value).replace("'", "''");
	}
	/**
	 * Splits on commas, trims each part, strips one pair of surrounding quotes, skips empty parts,
	 * then re-quotes each part after escapeSql. For example, "'a', b,,'c'" becomes "'a','b','c'";
	 * input with no usable part gives "".
	 */
	private static String toQuotedIdList(String strIDs){
		StringBuffer sb = new StringBuffer();
		String[] ids = strIDs.split(",");
		for(int i=0;i<ids.length;i++){
			String id = ids[i].trim();
			if(id.length()>1 && id.startsWith("'") && id.endsWith("'")){
				id = id.substring(1, id.length()-1);
			}
			if(id.length()==0){continue;}
			if(sb.length()>0){sb.append(",");}
			sb.append("'").append(escapeSql(id)).append("'");
		}
		return sb.toString();
	}
}
