/*
 * Manages user accounts for one application database. It builds user entities from HTTP request
 * parameters, Excel rows or XML, checks names and login ids for duplicates, and writes users along
 * with their role links and group-range rows. Each instance is bound to the application ID given
 * to its constructor, and the UserDAO, RoleLogic and the direct SQL run through Manager all use
 * that ID. An insert runs doInsertExcute, then the duplicate checks, then doInsert, which calls
 * _doInsertExcute for the licence check, key, password encoding, DAO insert and group range, and
 * finally writes the role rows. Updates pass the same checks and then go through doUpdate and
 * RoleLogic.modifyUserRoles. Request-driven methods leave a JavaScript snippet in strMessage for
 * the caller to read through getMessage.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.InitPropLoader;
import com.ds.dao.UserDAO;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.sys.SysInit;
import com.ds.util.ExcelUtil;
import com.ds.util.MD5;
import com.reg.Licence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * <p>Title: 用户逻辑模块</p>
 * <p>Description: 用户逻辑模块</p>
 */

public class UserLogic
{
	/**
	 * 当前应用ID
	 */
	private String strAppID = "1";

	//密码加解密密钥
	private static String key = "CHANGE_ME_KEY";
	//机构范围处理方式
	//1-取首个机构及其全部下级机构 其他-直接使用所选机构
	private static String grouprange = "1";
	/**
	 * 数据访问对象
	 */
	private UserDAO dao = null;

	/**
	 * JavaScript built by doInsertExcute and doUpdateExcute: alert calls, then history.back() or a
	 * frame reload. Each of those calls resets it, so it only describes the most recent call.
	 */
	private String strMessage = "";

	/**
	 * Supplies the default roles when an insert names none, and rewrites role links after a
	 * successful update.
	 */
	private RoleLogic roleLogic =null;

	/**
	 * Filled by getUserGroups as it walks up the parent chain. Nothing here clears it, so groups
	 * from earlier calls on the same instance stay in the list.
	 */
	ArrayList usergroupal = new ArrayList();

	/**
	 * <p>构造函数</p>
	 * <p>应用ID 从应用ID取db</p>
	 * @param strAppID String  应用ID
	 */
	public UserLogic(String strAppID)
	{
		// The DAO and RoleLogic are both built from the same application ID, so every read and
		// write in this class goes to one database.
		this.strAppID = strAppID;
		dao = new UserDAO(strAppID);
		roleLogic = new RoleLogic(strAppID);
	}

	/**
	 * <p>构造函数</p>
	 * <p>应用ID 从应用ID取db</p>
	 * @param request HttpServletRequest 需包含应用ID
	 */
	public UserLogic(HttpServletRequest request)
	{
		// The application ID is taken from the request, and RoleLogic is given the request itself
		// rather than the ID.
		strAppID = SysInfo.getAppId(request);
		dao = new UserDAO(strAppID);
		roleLogic = new RoleLogic(request);

	}

	/**
	 * <p>获取界面消息</p>
	 * @return String 消息
	 */
	public String getMessage()
	{
		return this.strMessage;
	}

	/**
	 * <p>根据用户ID获取用户信息</p>
	 * @param strUserID String 用户ID
	 * @return Pub_UserEntity 所对应的用户实体类，若无则返回Null
	 */
	public Pub_UserEntity getEntityByID(String strUserID)
	{
		// The blank test runs on the trimmed value, so a whitespace-only ID returns null without
		// querying the DAO.
		strUserID = Convert.getValue(strUserID);
		if (strUserID.trim().length() == 0)
			return null;

		return dao.getEntityByID(strUserID);
	}

	/**
	 * <p>根据用户登陆ID获取用户信息</p>
	 * @param strLoginID String 用户登陆ID
	 * @return Pub_UserEntity 所对应的用户实体类，若无则返回Null
	 */
	public Pub_UserEntity getEntityByLoginID(String strLoginID)
	{
		// Unlike getEntityByID, the length is checked without trimming, so a login id made only of
		// spaces still reaches the DAO.
		strLoginID = Convert.getValue(strLoginID);
		if (strLoginID.length() == 0)
			return null;

		return dao.getEntityByLoginID(strLoginID, 1, "0");
	}

	/**
	 * <p>通过机构ID获得用户信息</p>
	 * 
	 * @param strGroupID String 机构ID
	 * @return Pub_UserEntity 所对应的用户实体类，若无则返回Null
	 */
	public Pub_UserEntity getEntityByGroupID(String strGroupID)
	{
		strGroupID = Convert.getValue(strGroupID);
		if (strGroupID.length() == 0)
			return null;

		return dao.getEntityByGroupID(strGroupID);
	}

	/**
	 * <p>查找是否存在相同信息</p>
	 * @param entity Pub_UserEntity 需检索实体
	 * @return String 检索结果 0-不存在 other-返回相同个数
	 */
	private String checkSameUser(Pub_UserEntity entity)
	{
		// Counts other users with the same display name and returns the count as a string: "0" for
		// none, "-1" on error. Excluding the entity's own c_id stops an update from counting
		// itself. When the name is empty there is no name filter, so every other user is counted.
		String result = "0";
		try
		{
			String strSql = "SELECT c_id FROM pub_user WHERE 1=1";
			if (entity.getC_id() != null && !entity.getC_id().equals(""))
			{
				strSql += " AND c_id<>'" + Convert.replaceString(entity.getC_id(), "'", "''") + "'";
			}
			if (entity.getVc_username() != null && !entity.getVc_username().equals(""))
			{
				strSql += " AND vc_username='" + Convert.replaceString(entity.getVc_username(), "'", "''") + "'";
			}
			String[][] data = Manager.doQuery(strAppID, strSql);
			if (data != null && data.length > 0)
				result = String.valueOf(data.length);
			return result;
		}
		catch (Exception e)
		{
			LogWriter.error("Error: " + e.toString() + " <checkSameGroup>!", UserLogic.class);
			return "-1";
		}
	}

	/**
	 * <p>登陆名是否已存在</p>
	 * @param entity Pub_UserEntity 需检索实体
	 * @return String 检索结果 0-不存在 other-返回可用的登陆名
	 */
	private String checkSameLoginid(Pub_UserEntity entity)
	{
		// Returns "0" when the login id is free and "-1" on error. If the id is taken, the method
		// returns a new free id and also stores that id on the entity.
		String result = "0";
		try
		{
			String strSql = "SELECT c_id FROM pub_user WHERE 1=1";
			if (entity.getC_id() != null && !entity.getC_id().equals(""))
			{
				strSql += " AND c_id<>'" + Convert.replaceString(entity.getC_id(), "'", "''") + "'";
			}
			if (entity.getVc_loginid() != null && !entity.getVc_loginid().equals(""))
			{
				strSql += " AND vc_loginid='" + Convert.replaceString(entity.getVc_loginid(), "'", "''") + "'";
			}
			String[][] data = Manager.doQuery(strAppID, strSql);
			if (data != null && data.length > 0)
			{
				int count = 0;
				// The loop appends 4 random digits each pass until no row matches, for example
				// "zhang" becomes "zhang4821". The "admin" test keeps the loop going, but it is
				// only reached when the first lookup already found a match. After the first append
				// the id can no longer equal "admin".
				while ( (data != null && data.length > 0) || "admin".equals(entity.getVc_loginid()))
				{
					// Caps the retries at about 10000, so a crowded name space cannot loop
					// forever. The last candidate is returned even if it is still taken.
					if (count > 10000) //安全控制
					{
						break;
					}
					count++;
					entity.setVc_loginid(entity.getVc_loginid() + Convert.getRondomNumber(4));
					strSql =
							"SELECT c_id  FROM pub_user WHERE vc_loginid ='" + Convert.replaceString(entity.getVc_loginid(), "'", "''") + "'";
					data = Manager.doQuery(strAppID, strSql);
				}
				result = entity.getVc_loginid();
			}
			else
			{
				result = "0";
			}
			return result;
		}
		catch (Exception e)
		{
			LogWriter.error("checkSameLoginid Error:" + e, UserLogic.class);
			return "-1";
		}
	}

	/**
	 * <P>插入用户信息</P>
	 * @param entity Pub_UserEntity 需要新增的用户实体
	 * @return boolean 执行结果
	 */
	private boolean doInsert(Pub_UserEntity entity)
	{
		try
		{
			if (entity == null)
				return false;
			// The user row is written first. Role rows are only inserted if it succeeded, because
			// the loop below tests bl.
			boolean bl = this._doInsertExcute(entity);

			ArrayList roleList = entity.getAl_roles();
			// A user with no roles chosen gets RoleLogic's default roles instead.
			if (roleList==null || roleList.size()==0)
			{
				roleList = this.roleLogic.getDefaultRole();
			}
			for (int i = 0; bl && roleList != null && i < roleList.size(); i++ )
			{
				Pub_RoleEntity roleEn = (Pub_RoleEntity) roleList.get(i);
				if (roleEn == null)
					continue;
				// c_type '0' marks the link as belonging to a user. doDeleteByIDs removes exactly
				// these rows. Results of the role inserts are ignored, so the return value
				// reflects only the user and group-range writes.
				String strSql = "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) VALUES('" +
								Convert.replaceString(roleEn.getC_id(), "'", "''") + "','" +
								Convert.replaceString(entity.getC_id(), "'", "''") + "','0')" ;
				Manager.doExcute(strAppID, strSql);
			}
			return bl;
		}
		catch (Exception e)
		{
			LogWriter.error("doInsert" + e, UserLogic.class);
			return false;
		}
	}

	/**
	 * <p>从Request中获取用户信息进行插入</p>
	 * @param request HttpServletRequest 当前request
	 * @return boolean 执行结果
	 */
	public boolean doInsertExcute(HttpServletRequest request)
	{
		if (request == null)
			return false;

		// Builds the entity straight from request parameters of the same names. The password
		// arrives in plain form and is encoded later in _doInsertExcute.
		Pub_UserEntity userEn = new Pub_UserEntity();

		userEn.setVc_loginid(Convert.getParameter(request, "vc_loginid"));
		userEn.setVc_password(Convert.getParameter(request, "vc_password"));
		userEn.setVc_username(Convert.getParameter(request, "vc_username"));
		userEn.setVc_usergroupid(Convert.getParameter(request, "vc_usergroupid"));
		userEn.setVc_headship(Convert.getParameter(request, "vc_headship"));
		userEn.setVc_comptel(Convert.getParameter(request, "vc_comptel"));
		userEn.setVc_compfax(Convert.getParameter(request, "vc_compfax"));
		userEn.setVc_hometel(Convert.getParameter(request, "vc_hometel"));
		userEn.setVc_mobile(Convert.getParameter(request, "vc_mobile"));
		userEn.setVc_email(Convert.getParameter(request, "vc_email"));
		userEn.setVc_qq(Convert.getParameter(request, "vc_qq"));
		userEn.setVc_msn(Convert.getParameter(request, "vc_msn"));
		userEn.setC_enable(Convert.getParameter(request, "c_enable"));
		userEn.setVc_ip(Convert.getParameter(request, "vc_ip"));
		userEn.setC_accesstime(Convert.getParameter(request, "c_accesstime"));
		userEn.setC_alertflag(Convert.getParameter(request, "c_alertflag"));
		userEn.setN_alertinterval(Convert.getStringValueInt(Convert.getParameter(request,
				"n_alertinterval")));
		userEn.setVc_usertype("0");

		userEn.setI_age(Convert.getStringValueInt(Convert.getParameter(request, "i_age")));
		userEn.setC_sex(Convert.getParameter(request, "c_sex"));
		userEn.setVc_address(Convert.getParameter(request, "vc_address"));
		userEn.setVc_post(Convert.getParameter(request, "vc_post"));

		userEn.setVc_pwdquestion(Convert.getParameter(request, "vc_pwdquestion"));
		userEn.setVc_pwdanswer(Convert.getParameter(request, "vc_pwdanswer"));
		userEn.setVc_grouprangeid(Convert.getParameter(request, "vc_grouprangeid"));
		userEn.setVc_grouprangename(Convert.getParameter(request, "vc_grouprangename"));
		userEn.setVc_order(Convert.getParameter(request, "vc_order"));
		String vc_roleid = Convert.getParameter(request, "c_roleid");
		// With no group range chosen, the range defaults to the user's own group. The name is
		// copied from the entity's group name, which this method never fills from the request.
		if (userEn.getVc_grouprangeid()==null || userEn.getVc_grouprangeid().equals(""))
		{//机构范围没有选择情况-自动设为当前机构
			userEn.setVc_grouprangeid(userEn.getVc_usergroupid());
			userEn.setVc_grouprangename(userEn.getVc_usergroupname());
		}

		//检索用户是否重名情况
		String strPrompt = "";
		// The entity has no c_id yet, so the duplicate-name count covers all users. A match only
		// adds a warning and does not stop the insert.
		String check = this.checkSameUser(userEn);
		if (!check.equals("0")) //已有同名 需提示
		{
			strPrompt += "已有" + check + "个用户与当前设定的姓名\"" + userEn.getVc_username() + "\"相同！";
		}

		//登录名已存在提示
		String loginid = userEn.getVc_loginid();
		// The original login id is kept before the check, because checkSameLoginid overwrites the
		// entity's id with a generated one when it finds a clash. The error message must show what
		// the user typed.
		String check_loginid = this.checkSameLoginid(userEn);
		strMessage = "";
		// Any result other than "0" or "-1" means the id is taken, and the insert is abandoned. A
		// lookup error ("-1") does not block the insert.
		if (!check_loginid.equals("0") && !check_loginid.equals("-1"))
		{
			strMessage = "alert('登录名\"" + loginid + "\"已存在，请输入其他登录名');";
			strMessage += "history.back();";
			return false;
		}
		else
		{
			if (strPrompt.length() > 0)
			{
				strMessage += "alert('注意：" + strPrompt + "');";
			}
		}

		// Role ids come as a comma list such as "R1,,R3". Blank items are skipped, giving two role
		// entities.
		String[] roles = vc_roleid.split(",");
		ArrayList al_roles = new ArrayList();
		for (int i = 0; roles != null && i < roles.length; i++ )
		{
			if (Convert.getValue(roles[i]).length()==0)
				continue;
			Pub_RoleEntity roleEn = new Pub_RoleEntity();
			roleEn.setC_id(roles[i]);
			al_roles.add(roleEn);
		}
		userEn.setAl_roles(al_roles);
		// The key is assigned here so the same c_id is used for the user row, the role rows in
		// doInsert and the group-range rows.
		String c_id = TableKeyLogic.getStrMaxKey(strAppID, "pub_user", "c_id", 5);
		userEn.setC_id(c_id);
		boolean bl = this.doInsert(userEn);

		if (!bl)
		{
			strMessage += " alert('新增用户失败');";
		}
		else
		{
			strMessage += " alert('新增用户成功');";
		}
		// The frame reload is appended on both success and failure, so the list frame is always
		// refreshed.
		strMessage += "top.buttomFrame.right_frame.location.reload();";

		return bl;
	}

	/**
	 * <P>新增用户信息</P>
	 * @param entity Pub_UserEntity 需要新增的用户实体
	 * @return boolean 执行结果
	 */
	private boolean _doInsertExcute(Pub_UserEntity entity)
	{
		try
		{
			// The licence limit is checked before anything is written. When it is exceeded, the
			// method returns false with no rows changed.
			if (!chkLicense())
				return false;

			if (entity == null)
				return false;

			// Fills in a key for callers such as importExcelUser whose rows may not carry an ID.
			if (entity.getC_id() == null || entity.getC_id().equals(""))
			{
				String c_id = TableKeyLogic.getStrMaxKey(strAppID, "pub_user", "c_id", 5);
				entity.setC_id(c_id);
			}

			// Only the encoded form is stored. Note that this also replaces the password on the
			// caller's entity.
			entity.setVc_password(md5encode(entity.getVc_password()));
			boolean bl = dao.doInsert(entity);
			if (bl && entity.getVc_grouprangeid()!=null && !entity.getVc_grouprangeid().equals(""))
			{
				// Existing range rows for this user are deleted first, so the inserts below fully
				// replace the range.
				String strSql = "DELETE FROM pub_usergrange WHERE vc_userid = '"+Convert.replaceString(entity.getC_id(), "'", "''")+"'";
				bl=Manager.doExcute(this.strAppID,strSql);

				String[] array = entity.getVc_grouprangeid().split(",");
				InsertSql insql = null;
				for (int i=0;i<array.length;i++)
				{
					insql = new InsertSql("pub_usergrange");
					insql.addString("vc_userid",entity.getC_id());
					insql.addString("vc_groupid",array[i]);
					// Adds one pub_usergrange row per comma item; "G1,G2" gives two rows. bl ends
					// up holding only the result of the last statement.
					bl = Manager.doExcute(strAppID, insql.getSql());
				}
			}
			return bl;
		}
		catch (Exception e)
		{
			LogWriter.error("_doInsertExcute" + e, UserLogic.class);
			return false;
		}
	}

	/**
	 * <p>更新用户信息</p>
	 * @param request HttpServletRequest 需包括用户实体相关信息
	 * @return boolean 执行结果
	 */
	public boolean doUpdateExcute(HttpServletRequest request)
	{
		if (request == null)
			return false;

		Pub_UserEntity userEn = new Pub_UserEntity();
		// Same mapping as the insert path, plus c_id, which identifies the row to change and is
		// also excluded from both duplicate checks.
		userEn.setC_id(Convert.getParameter(request, "c_id"));
		userEn.setVc_loginid(Convert.getParameter(request, "vc_loginid"));
		userEn.setVc_password(Convert.getParameter(request, "vc_password"));
		userEn.setVc_username(Convert.getParameter(request, "vc_username"));
		userEn.setVc_usergroupid(Convert.getParameter(request, "vc_usergroupid"));
		userEn.setVc_headship(Convert.getParameter(request, "vc_headship"));
		userEn.setVc_comptel(Convert.getParameter(request, "vc_comptel"));
		userEn.setVc_compfax(Convert.getParameter(request, "vc_compfax"));
		userEn.setVc_hometel(Convert.getParameter(request, "vc_hometel"));
		userEn.setVc_mobile(Convert.getParameter(request, "vc_mobile"));
		userEn.setVc_email(Convert.getParameter(request, "vc_email"));
		userEn.setVc_qq(Convert.getParameter(request, "vc_qq"));
		userEn.setVc_msn(Convert.getParameter(request, "vc_msn"));
		userEn.setC_enable(Convert.getParameter(request, "c_enable"));
		userEn.setVc_ip(Convert.getParameter(request, "vc_ip"));
		userEn.setC_accesstime(Convert.getParameter(request, "c_accesstime"));
		userEn.setC_alertflag(Convert.getParameter(request, "c_alertflag"));
		userEn.setN_alertinterval(Convert.getStringValueInt(Convert.getParameter(request,
				"n_alertinterval")));
		userEn.setVc_usertype("0");

		userEn.setI_age(Convert.getStringValueInt(Convert.getParameter(request, "i_age")));
		userEn.setC_sex(Convert.getParameter(request, "c_sex"));
		userEn.setVc_address(Convert.getParameter(request, "vc_address"));
		userEn.setVc_post(Convert.getParameter(request, "vc_post"));

		userEn.setVc_pwdquestion(Convert.getParameter(request, "vc_pwdquestion"));
		userEn.setVc_pwdanswer(Convert.getParameter(request, "vc_pwdanswer"));
		userEn.setVc_grouprangeid(Convert.getParameter(request, "vc_grouprangeid"));
		userEn.setVc_grouprangename(Convert.getParameter(request, "vc_grouprangename"));
		userEn.setVc_order(Convert.getParameter(request, "vc_order"));
		String vc_roleid = Convert.getParameter(request, "c_roleid");

		if (userEn.getVc_grouprangeid()==null || userEn.getVc_grouprangeid().equals(""))
		{//机构范围没有选择情况-自动设为当前机构
			userEn.setVc_grouprangeid(userEn.getVc_usergroupid());
			userEn.setVc_grouprangename(userEn.getVc_usergroupname());
		}

		//检索用户是否重名情况
		String strPrompt = "";
		String check = this.checkSameUser(userEn);
		if (!check.equals("0")) //已有同名 需提示
		{
			strPrompt += "已有" + check + "个用户与当前设定的姓名\"" + userEn.getVc_username() + "\"相同！";
		}
		
		//登录名已存在提示
		String loginid = userEn.getVc_loginid();
		String check_loginid = this.checkSameLoginid(userEn);
		strMessage = "";
		if (!check_loginid.equals("0") && !check_loginid.equals("-1"))
		{
			strMessage = "alert('登录名\"" + loginid + "\"已存在，请输入其他登录名');";
			strMessage += "history.back();";
			return false;
		}else
		{
			if (strPrompt.length() > 0)
			{
				strMessage += "alert('注意：" + strPrompt + "');";
			}
		}

		String[] roles = vc_roleid.split(",");
		ArrayList al_roles = new ArrayList();
		for (int i = 0; roles != null && i < roles.length; i++ )
		{
			if (Convert.getValue(roles[i]).length()==0)
				continue;
			Pub_RoleEntity roleEn = new Pub_RoleEntity();
			roleEn.setC_id(roles[i]);
			al_roles.add(roleEn);
		}
		userEn.setAl_roles(al_roles);

		// doUpdate encodes the password taken from the request, so the form must send the plain
		// password each time it is saved.
		boolean bl = this.doUpdate(userEn);
		if (bl)
		{
			// Role links are replaced only after the user row was updated, and their result does
			// not affect the returned value.
			roleLogic.modifyUserRoles(userEn);
		}

		if (!bl)
		{
			strMessage += " alert('修改用户失败');";
		}
		else
		{
			strMessage += " alert('修改用户成功');";
		}
		strMessage += "top.buttomFrame.right_frame.location.reload();";

		return bl;
	}

	/**
	 * <p>更新用户信息</p>
	 * @param entity Pub_UserEntity 需包括用户实体相关信息
	 * @return boolean 操作结果
	 */
	private boolean doUpdate(Pub_UserEntity entity)
	{
		try
		{
			if (entity == null)
				return false;

			// Range rows are replaced with the same delete-then-insert steps as _doInsertExcute.
			entity.setVc_password(md5encode(entity.getVc_password()));
			boolean bl = dao.doUpdate(entity);
			if (bl && entity.getVc_grouprangeid()!=null && !entity.getVc_grouprangeid().equals(""))
			{
				String strSql = "DELETE FROM pub_usergrange WHERE vc_userid = '"+Convert.replaceString(entity.getC_id(), "'", "''")+"'";
				bl=Manager.doExcute(this.strAppID,strSql);

				String[] array = entity.getVc_grouprangeid().split(",");
				for (int i=0;i<array.length;i++)
				{
					InsertSql insql = new InsertSql("pub_usergrange");
					insql.addString("vc_userid",entity.getC_id());
					insql.addString("vc_groupid",array[i]);
					bl = Manager.doExcute(strAppID, insql.getSql());
				}
			}
			return bl;
		}
		catch (Exception e)
		{
			LogWriter.error("doUpdateExcute" + e, UserLogic.class);
			return false;
		}
	}

	/**
	 * <p>修改用户信息(用户自身)</p>
	 * @param entity Pub_UserEntity 需包括用户自身更改信息的实体
	 * @return boolean 操作结果
	 */
	public boolean ModifyUserInfoSelf(Pub_UserEntity entity)
	{
		// The password is encoded here, so callers must pass it in plain form.
		entity.setVc_password(md5encode(entity.getVc_password()));
		return dao.modifyUserInfoSelf(entity);
	}

	/**
	 * <p>更改用户密码</p>
	 * @param entity Pub_UserEntity 需包括用户密码的实体
	 * @return boolean 操作结果
	 */
	public boolean ModifyUserPassword(Pub_UserEntity entity)
	{
		String strUserID = entity.getC_id();
		// Only the user ID and the encoded password are sent to the DAO; other fields of the
		// entity are not used.
		String strPwd = md5encode(entity.getVc_password());
		boolean bl = dao.updateUserPassword(strUserID, strPwd);
		return bl;
	}

	/**
	 * <p>根据request中传送过来的用户id删除对应的用户信息</p>
	 * @param request HttpServletRequest 需包括用户的ID
	 * @return boolean 操作结果
	 */
	public boolean doDeleteExcute(HttpServletRequest request)
	{
		if (request == null)
			return false;

		String strIDs = Convert.getParameter(request, "c_id");
		if (strIDs.length() == 0)
			return false;
		return doDeleteByIDs(strIDs);
	}

	/**
	 * 删除用户及其角色权限、机构范围
	 * @param strIDs String 逗号分隔的ID
	 * @return boolean
	 */
	private boolean doDeleteByIDs(String strIDs)
	{
		// Related rows are only removed if deleting the users succeeded. The value returned is
		// that of the last statement run.
		boolean bl = dao.doDeleteByIDs(strIDs);

		if(bl)
		//删除用户时应把该用户的角色权限删除
		{
			// The same list feeds both deletes, so user IDs written with or without quotes end up
			// removing the same rows.
			String strInList = toQuotedInList(strIDs);
			// Only role links with c_type '0', the user-type links written by doInsert, are
			// removed; group-type links are left alone.
			String strSql = "DELETE FROM pub_roledetail WHERE c_type='0' AND vc_userorgroup IN (" +
							strInList + ")";

			bl = Manager.doExcute(strAppID, strSql);
			
			strSql = "DELETE FROM pub_usergrange WHERE vc_userid IN ("+strInList+")";
			bl = Manager.doExcute(strAppID, strSql);
		}

		return bl;
	}

	/**
	 * 将逗号分隔的ID串转换为带引号的IN列表
	 * @param strIDs String 逗号分隔的ID，可带单引号
	 * @return String IN列表内容
	 */
	private String toQuotedInList(String strIDs)
	{
		StringBuffer sb = new StringBuffer();
		// Trims each item, strips one pair of surrounding quotes, drops empty items and escapes
		// inner quotes. For example "'00001', 00002," becomes "'00001','00002'".
		String[] ids = strIDs.split(",");
		for (int i = 0; i < ids.length; i++ )
		{
			String id = ids[i].trim();
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'"))
			{
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(Convert.replaceString(id, "'", "''")).append("'");
		}
		// When no usable ID remains, this returns "''", so the IN clause still has one element.
		if (sb.length() == 0)
		{
			sb.append("''");
		}
		return sb.toString();
	}

	/**
	 * 导入Excel中的用户，导入后删除该文件
	 * @param filename String
	 * @return String 导入结果提示
	 */
	public String importExcelUser(String filename)
	{
		try
		{
			String result = "";
			// The first row must be a header. Data cells are matched to fields by the header text
			// in the same column.
			ArrayList al = ExcelUtil.ReadExcel(filename);
			if (al == null || al.size() == 0)
			{
				return "文件格式有误，请选择正确的EXCEL文件";
			}
			ArrayList al_head = null;
			// The file is only accepted if some header cell names the login-name column; other
			// columns are optional.
			al_head = (ArrayList) al.get(0);
			boolean found = false;
			for (int i = 0; i < al_head.size(); i++ )
			{
				String value = (String) al_head.get(i);
				if ("登录名".equals(value))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				return "文件格式有误，请选择正确的EXCEL文件";
			}
			// The header row is dropped so the loop below sees only data rows. A data row with
			// more cells than the header fails on lookup and ends in the generic failure message.
			al.remove(0);

			ArrayList al_user = new ArrayList();
			for (int i = 0; i < al.size(); i++ )
			{
				ArrayList al_value = (ArrayList) al.get(i);
				Pub_UserEntity user = new Pub_UserEntity();
				for (int j = 0; j < al_value.size(); j++ )
				{
					String name = (String) al_head.get(j);
					String value = (String) al_value.get(j);
					if ("ID".equals(name))
					{
						user.setC_id(value);
					}
					if ("姓名".equals(name))
					{
						user.setVc_username(value);
					}
					if ("机构".equals(name))
					{
						user.setVc_usergroupname(value);
					}

					if ("登录名".equals(name))
					{
						user.setVc_loginid(value);
					}
					if ("密码".equals(name))
					{
						user.setVc_password(value);
					}
					if ("办公电话".equals(name))
					{
						user.setVc_comptel(value);
					}
					if ("公司传真".equals(name))
					{
						user.setVc_compfax(value);
					}
					if ("职务".equals(name))
					{
						user.setVc_headship(value);
					}
					if ("移动电话".equals(name))
					{
						user.setVc_mobile(value);
					}
					if ("EMAIL".equals(name))
					{
						user.setVc_email(value);
					}
					if ("家庭电话".equals(name))
					{
						user.setVc_hometel(value);
					}
					if ("QQ".equals(name))
					{
						user.setVc_qq(value);
					}
					if ("MSN".equals(name))
					{
						user.setVc_msn(value);
					}
					if ("编号".equals(name))
					{
						user.setVc_order(value);
					}
				}
				al_user.add(user);
			}

			boolean b = false;
			// Group names are turned into IDs. When several groups match a name, the first is
			// used. When none matches, the ID of a fresh, unfilled Pub_UsergroupEntity is used.
			GroupLogic groupLogic = new GroupLogic(strAppID);
			for (int i = 0; i < al_user.size(); i++ )
			{
				Pub_UserEntity user = (Pub_UserEntity) al_user.get(i);
				if (user.getVc_usergroupname() != null && !user.getVc_usergroupname().equals(""))
				{
					Pub_UsergroupEntity group = new Pub_UsergroupEntity();
					ArrayList al_group = groupLogic.getEntityByGroupName(user.
						getVc_usergroupname());
					if (al_group != null && al_group.size() > 0)
					{
						group = (Pub_UsergroupEntity) al_group.get(0);
					}
					user.setVc_usergroupid(group.getC_id());
				}

				// A supplied ID must be 5 characters and convert to a nonzero number through
				// Convert.getStringValueInt. For example "00012" passes, while "12" and "00000"
				// fail.
				boolean badId = user.getC_id() != null && !user.getC_id().equals("")
						&& (Convert.getStringValueInt(user.getC_id()) == 0 || user.getC_id().length() != 5);
				// Invalid rows are not inserted. Each one adds an HTML list item showing its
				// values and every rule it broke, and the import then moves on.
				if (badId
					|| user.getVc_username() == null || user.getVc_username().length() == 0
					|| user.getVc_loginid() == null || user.getVc_loginid().length() == 0
					|| user.getVc_password() == null || user.getVc_password().length() < 6)
				{
					//数据不合法，记录问题说明
					result += "<li>";
					result += "用户：姓名(" + user.getVc_username() + ") 机构(" + user.getVc_usergroupname()
							+ ") 登录名(" + user.getVc_loginid() + ") 密码(" + user.getVc_password() + ")";
					result += "<br>【问题】";
					if (badId)
					{
						result += ":ID必须是5位数字，不足5位前面补0";
					}
					if (user.getVc_username() == null || user.getVc_username().length() == 0)
					{
						result += ":姓名不能为空";
					}
					if (user.getVc_loginid() == null || user.getVc_loginid().length() == 0)
					{
						result += ":登录名不能为空";
					}
					if (user.getVc_password() == null || user.getVc_password().length() < 6)
					{
						result += ":密码不能少于6位";
					}
					result += "<br>";
				}
				else
				{
					// Unlike the request path, a clashing login id is accepted under the generated
					// name, and the rename is reported in the result.
					String old_loginid = user.getVc_loginid();
					String check_loginid = this.checkSameLoginid(user);
					if (!"0".equals(check_loginid))
					{
						result += "<li>[自动更名]登录名“" + old_loginid + " ”已存在，自动改成“" + check_loginid + "”<br>";
						user.setVc_loginid(check_loginid);
					}
					// A row with an ID replaces the existing user with that ID, including that
					// user's role links and range rows.
					if (user.getC_id() != null && !user.getC_id().equals(""))
					{
						this.doDeleteByIDs(user.getC_id());
					}

					// Imported users are always enabled and given type "0". With no roles in the
					// entity, doInsert assigns the default roles.
					user.setC_enable("1");
					user.setVc_usertype("0");
					b = this.doInsert(user);
				}
			}

			// b holds only the result of the last row that reached an insert, so the success text
			// depends on that row alone.
			if (b)
			{
				result += "导入成功！";
			}
			return result;
		}
		catch (Exception e)
		{
			LogWriter.error("importExcelUser" + e, UserLogic.class);
			return "导入失败";
		}
		finally
		{
			// The uploaded file is deleted in every case, whether the import succeeded, found
			// invalid rows or threw.
			File file = new File(filename);
			if (file.exists())
			{
				file.delete();
			}
		}
	}

	/**
	 * md5 encode
	 * @param str String
	 * @return String
	 */
	private String md5encode(String str)
	{
		try
		{
			// Uses the project's MD5 helper with the class-level key. If encoding fails, the input
			// comes back unchanged and is stored as given.
			MD5 md5 = new MD5();
			return md5.encrypt(str, UserLogic.key);
		}
		catch (Exception e)
		{
			LogWriter.error("md5encode" + e, UserLogic.class);
		}
		return str;
	}

	/**
	 * md5 decode
	 * @param str String
	 * @return String
	 */
	private String md5decode(String str)
	{
		try
		{
			MD5 md5 = new MD5();
			// Reverses md5encode with the same key. On failure the stored value is returned as is.
			return md5.decrypt(str, UserLogic.key);
		}
		catch (Exception e)
		{
			LogWriter.error("md5decode" + e, UserLogic.class);
		}
		return str;
	}

	/**
	 * 分析xml文件，获取用户集合
	 * @param xmlContent String
	 * @return ArrayList 第一个元素为状态，其后为用户实体
	 */
	public static ArrayList parseUserXml(String xmlContent)
	{
		// An empty list means there was no input or parsing failed. Otherwise element 0 is the
		// status string and each later element is a Pub_UserEntity.
		ArrayList al = new ArrayList();
		try
		{
			if (xmlContent == null || xmlContent.equals(""))
			{
				return al;
			}
			SAXReader reader = new SAXReader();
			// Documents that contain a DOCTYPE declaration are rejected by the parser, and parsing
			// then ends in the catch below.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(new StringReader(xmlContent));
			List list = doc.selectNodes("/main/status");
			Iterator it = list.iterator();
			// Assumes /main/status exists. If it is missing, next() throws and the method returns
			// an empty list.
			Element element = (Element) it.next();
			String status = element.getText();
			al.add(status);

			list = doc.selectNodes("/main/user");
			it = list.iterator();
			while (it.hasNext())
			{
				Element groupElement = (Element) it.next();

				Iterator it_ = groupElement.elementIterator();
				Pub_UserEntity en = new Pub_UserEntity();
				while (it_.hasNext())
				{
					Element gElement = (Element) it_.next();
					String name = gElement.getName();
					String text = gElement.getText();
					// Child elements are matched by name; unknown names are ignored. The twelve
					// names read here are the ones writeUserXml writes.
					if ("id".equals(name))
					{
						en.setC_id(text);
					}
					if ("name".equals(name))
					{
						en.setVc_username(text);
					}
					if ("groupname".equals(name))
					{
						en.setVc_usergroupname(text);
					}
					if ("loginid".equals(name))
					{
						en.setVc_loginid(text);
					}
					if ("password".equals(name))
					{
						en.setVc_password(text);
					}
					if ("headship".equals(name))
					{
						en.setVc_headship(text);
					}
					if ("comptel".equals(name))
					{
						en.setVc_comptel(text);
					}
					if ("compfax".equals(name))
					{
						en.setVc_compfax(text);
					}
					if ("hometel".equals(name))
					{
						en.setVc_hometel(text);
					}
					if ("mobile".equals(name))
					{
						en.setVc_mobile(text);
					}
					if ("email".equals(name))
					{
						en.setVc_email(text);
					}
					if ("order".equals(name))
					{
						en.setVc_order(text);
					}

				}
				al.add(en);
			}
			return al;

		}
		catch (Exception e)
		{
			LogWriter.error("parseXml" + e, UserLogic.class);
			// Any user entities already collected are discarded, so a partly read document yields
			// nothing.
			return new ArrayList();
		}
	}

	/**
	 * 将用户集合生成xml
	 * @param al ArrayList
	 * @return String
	 */
	public static String writeUserXml(ArrayList al)
	{
		try
		{
			Document document = DocumentHelper.createDocument();
			Element rootElement = document.addElement("main");
			Element gElement = rootElement.addElement("status");
			// Every document starts with status "Q"; parseUserXml returns it as element 0.
			gElement.setText("Q");

			for (int i = 0; i < al.size(); i++ )
			{
				Pub_UserEntity en = (Pub_UserEntity) al.get(i);
				Element element = rootElement.addElement("user");
				element.addElement("id").setText(en.getC_id());
				element.addElement("name").setText(en.getVc_username());
				element.addElement("groupname").setText(en.getVc_usergroupname());
				element.addElement("loginid").setText(en.getVc_loginid());
				element.addElement("password").setText(en.getVc_password());
				element.addElement("headship").setText(en.getVc_headship());
				element.addElement("comptel").setText(en.getVc_comptel());
				element.addElement("compfax").setText(en.getVc_compfax());
				element.addElement("hometel").setText(en.getVc_hometel());
				element.addElement("mobile").setText(en.getVc_mobile());
				element.addElement("email").setText(en.getVc_email());
				element.addElement("order").setText(en.getVc_order());
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Two-space indent with new lines, GB2312-encoded. The same charset decodes the bytes
			// back into the returned string.
			OutputFormat format = new OutputFormat("  ", true, "GB2312");
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(document);
			writer.close();
			return out.toString("GB2312");
		}
		catch (Exception e)
		{
			LogWriter.error("writeXml" + e, UserLogic.class);
			return "";
		}
	}

	/**
	 * 获取用户的机构范围ID（包含下级机构）
	 * @param entity Pub_UserEntity
	 * @return Pub_UserEntity
	 */
	public Pub_UserEntity getUserGroupRange(Pub_UserEntity entity)
	{
		if (entity==null)
			return null;
		String strGrouprangeids = entity.getVc_grouprangeids();
		try
		{
			// A non-empty expanded range is treated as already computed and returned at once. A
			// null value throws inside the try, and the entity comes back unchanged after logging.
			if (strGrouprangeids.length()>0)
				return entity;

			// The expansion runs on a clone, and only the two computed fields are copied back onto
			// the caller's entity.
			Object obj = entity.clone();
			if (obj==null)
			{
				return entity;
			}
			Pub_UserEntity entity1 = (Pub_UserEntity)obj;
			String vc_grouprangeid = entity1.getVc_grouprangeid();
			String vc_grouprangename = entity1.getVc_grouprangename();
			// With grouprange "1", only the first chosen group and its subtree are used. For
			// example "G1,G5" keeps G1 and drops G5. Any other setting copies the chosen list
			// unchanged.
			if (!"1".equals(UserLogic.grouprange))
			{
				entity1.setVc_grouprangeids(vc_grouprangeid);
				entity1.setVc_grouprangenames(vc_grouprangename);
			}
			else
			{
				if (vc_grouprangeid!=null && vc_grouprangeid.indexOf(",")!=-1)
				{
					vc_grouprangeid = vc_grouprangeid.substring(0,vc_grouprangeid.indexOf(","));
				}
				if (vc_grouprangename!=null && vc_grouprangename.indexOf(",")!=-1)
				{
					vc_grouprangename = vc_grouprangename.substring(0,vc_grouprangename.indexOf(","));
				}
				entity1.setVc_grouprangeids(vc_grouprangeid);
				entity1.setVc_grouprangenames(vc_grouprangename);
				// Appends every descendant of the first group to vc_grouprangeids and
				// vc_grouprangenames on the clone.
				getUserGroupRange_(entity1,vc_grouprangeid);
			}

			// A null here would otherwise make the next call take the early return on a null and
			// never expand.
			if (entity1.getVc_grouprangeids()==null)
			{
				entity1.setVc_grouprangeids("");
			}

			entity.setVc_grouprangeids(entity1.getVc_grouprangeids());
			entity.setVc_grouprangenames(entity1.getVc_grouprangenames());

			return entity;
		}
		catch (Exception e)
		{
			LogWriter.error("getUserGroupRange Error:" + e, UserLogic.class);
			return entity;
		}
	}

	// 递归追加指定机构的全部下级机构ID和名称
	private Pub_UserEntity getUserGroupRange_(Pub_UserEntity entity,String parentid)
	{
		try
		{
			// Visits children depth-first. Each level appends its own child list after its
			// descendants have been added. For example, G1 with child G2, which has child G3, ends
			// as "G1,G3,G2".
			String strSql = "SELECT c_id,vc_usergroupname FROM pub_usergroup  WHERE vc_parid = '"+parentid+"'";
			String[][] data1 = Manager.doQuery(strAppID, strSql);
			String vc_grouprangeid = "";
			String vc_grouprangename = "";
			if(data1==null || data1.length==0)
					return entity;
			for (int j = 0; j < data1.length; j++)
			{
				String id = Convert.getValue(data1[j][0]);
				String name = Convert.getValue(data1[j][1]);
				if (!"".equals(id))
				{
					vc_grouprangeid += ","+id;
				}
				if (!"".equals(name))
				{
					vc_grouprangename += ","+name;
				}
				// The recursion stops when a group has no children, so a parent cycle in
				// pub_usergroup would never end.
				this.getUserGroupRange_(entity,data1[j][0]);
			}
			entity.setVc_grouprangeids(entity.getVc_grouprangeids()+vc_grouprangeid);
			entity.setVc_grouprangenames(entity.getVc_grouprangenames()+vc_grouprangename);
			return entity;
		}
		catch (Exception e)
		{
			LogWriter.error("getUserGroupRange_ Error:" + e, UserLogic.class);
			return entity;
		}
	}

	/**
	 * 通过组ID得到其上层的所有组
	 * @param groupid String
	 * @return Pub_UserEntity
	 */
	public Pub_UserEntity getUserGroups(String groupid)
	{
		Pub_UserEntity userEn = new Pub_UserEntity();
		try
		{
			// Looks up one group, then recurses on its parent id, so the list runs from the start
			// group upward.
			String strSql = "SELECT c_id,vc_usergroupname,vc_parid  FROM pub_usergroup a  WHERE c_id = '"+groupid+"'";
			String[][] data1 = Manager.doQuery(strAppID, strSql);
			if (data1 == null || data1.length == 0)
			{
				return null;
			}
			else
			{
				for (int j = 0; j < data1.length; j++)
				{
					Pub_UsergroupEntity ugen = new Pub_UsergroupEntity();
					ugen.setC_id(Convert.getValue(data1[j][0]));
					ugen.setVc_usergroupname(Convert.getValue(data1[j][1]));
					ugen.setVc_parid(Convert.getValue(data1[j][2]));
					// Adds to the shared instance list rather than a local one, so every level of
					// the recursion contributes to the same list.
					usergroupal.add(ugen);
					// The top group's lookup finds no row and returns null. That null is ignored
					// here, and the outer call still returns the filled entity.
					getUserGroups(Convert.getValue(data1[j][2]));
				}
				userEn.setAl_groups(usergroupal);
				return userEn;
			}
		}
		catch (Exception e)
		{
			LogWriter.error("getUserGroups Error:" + e, UserLogic.class);
			return userEn;
		}
	}

	/**
	 * 检查用户是否已达到license最大值
	 * @return boolean
	 */
	private boolean chkLicense()
	{
		// With licence checking turned off, inserts are never limited.
		if(!SysInit.checkLicence)
				return true;

		// The user with c_id '00000' is left out of the count.
		String strSql = "SELECT COUNT(*) AS num FROM pub_user WHERE c_id!='00000'";
		String[][] data = Manager.doQuery(strAppID, strSql);
		int num = 0;
		if (data != null && data.length > 0)
		{
			num = Convert.getStringValueInt(data[0][0]);
		}

		InitPropLoader initProp = new InitPropLoader();
		String strSetPath = initProp.getJiveHome();
		if (strSetPath == null)
		{
			strSetPath = System.getProperty("user.dir");
		}

		// The licence file is named after the application path with a ".reg" suffix. It is looked
		// for in the configured home directory, or in the working directory when none is set.
		String strFullName = strSetPath + System.getProperty("file.separator") + SysInit.m_strAppPath +
						 ".reg";
		Licence li = new Licence(strFullName, SysInit.m_strAppPath);
		int usercount = li.getUserCount();
		// An insert is only allowed while the licensed count is strictly greater than the current
		// count. For example, a limit of 10 allows it at 9 users but refuses it at 10.
		if (usercount > num)
		{
			return true;
		}
		else
		{
			System.out.println("超过用户数限制");
			return false;
		}
	}

	/**
	 * <p>根据部门ID判断是否有用户</p>
	 * @param strGroupID String 需检测部门ID
	 * @return boolean 是否有用户
	 */
	public boolean haveUserByGroupID(String strGroupID)
	{
		// True for any positive count from the DAO; zero or a negative value gives false.
		int nCount = dao.getUserCountByGroupID(strGroupID);
		if (nCount > 0)
			return true;
		return false;
	}

	/**
	 * 获取实体对象/不获取用户关联的角色
	 * @param entity Pub_UserEntity
	 * @return ArrayList
	 */
	public ArrayList getUserEntity(Pub_UserEntity entity)
	{
		ArrayList al = new ArrayList();
		try
		{
			// Result columns are read by position below, so the column order here must stay in
			// step with the indexes 0 to 31. The group name is the subquery at 30, and vc_order is
			// at 31.
			String strSql ="SELECT c_id,vc_loginid,vc_password,vc_username,vc_usergroupid,vc_headship,vc_comptel,vc_compfax,vc_hometel,vc_mobile,vc_email,vc_qq,vc_msn,c_enable,vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,n_alertinterval,"+
									 "vc_usertype,i_defaultwebid ,i_age,c_sex,vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell,"+
									 "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname, "+
                                     " vc_order FROM pub_user a where 1=1";
			// Filters are only added for non-empty fields, and their values are bound through
			// placeholders in the same order as params.
			ArrayList params = new ArrayList();

			if (entity.getC_id() != null && !entity.getC_id().equals(""))
			{
				strSql += " AND c_id=?";
				params.add(entity.getC_id());
			}
			if (entity.getVc_loginid() != null && !entity.getVc_loginid().equals(""))
			{
				strSql += " AND vc_loginid=?";
				params.add(entity.getVc_loginid());
			}
			// Unlike the other filters this test has no null check, so a null c_enable still adds
			// the condition.
			if (!"".equals(entity.getC_enable()))
			{
				strSql += " AND c_enable=?";
				params.add(entity.getC_enable());
			}
			if (entity.getVc_usertype() != null && !"".equals(entity.getVc_usertype()))
			{
				strSql += " AND vc_usertype=?";
				params.add(entity.getVc_usertype());
			}
			if (entity.getVc_firstspell()!=null && !"".equals(entity.getVc_firstspell()))
			{
				strSql += " AND vc_firstspell=?";
				params.add(entity.getVc_firstspell());
			}
			if (entity.getIds()!=null && !entity.getIds().equals(""))
			{
				// Manager.inParams turns the ID list into placeholders and appends the values to
				// params, keeping them in order after the earlier filters.
				strSql += " AND c_id in (" + Manager.inParams(entity.getIds(), params) + ")";
			}
			String[][] data = Manager.doQuery(strAppID, strSql, params.toArray());
			for (int i=0;data!=null && i < data.length; i++)
			{
				Pub_UserEntity entity1 = new Pub_UserEntity();
				entity1.setC_id(Convert.getValue(data[i][0]));
				entity1.setVc_loginid(Convert.getValue(data[i][1]));
				entity1.setVc_password(Convert.getValue(data[i][2]));
				// vc_password receives the decoded value for display and editing, while
				// vc_password_md5 keeps the stored form.
				if (entity1.getVc_password()!=null)
				{
					entity1.setVc_password(md5decode(Convert.getValue(data[i][2])));
				}
				entity1.setVc_password_md5(Convert.getValue(data[i][2]));
				entity1.setVc_username(Convert.getValue(data[i][3]));
				entity1.setVc_usergroupid(Convert.getValue(data[i][4]));
				entity1.setVc_headship(Convert.getValue(data[i][5]));
				entity1.setVc_comptel(Convert.getValue(data[i][6]));
				entity1.setVc_compfax(Convert.getValue(data[i][7]));
				entity1.setVc_hometel(Convert.getValue(data[i][8]));
				entity1.setVc_mobile(Convert.getValue(data[i][9]));
				entity1.setVc_email(Convert.getValue(data[i][10]));
				entity1.setVc_qq(Convert.getValue(data[i][11]));
				entity1.setVc_msn(Convert.getValue(data[i][12]));
				entity1.setC_enable(Convert.getValue(data[i][13]));
				entity1.setVc_ip(Convert.getValue(data[i][14]));
				entity1.setC_accesstime(Convert.getValue(data[i][15]));
				entity1.setN_loginfail(Convert.getStringValueInt(data[i][16]));
				entity1.setC_failtime(Convert.getValue(data[i][17]));
				entity1.setC_alertflag(Convert.getValue(data[i][18]));
				entity1.setN_alertinterval(Convert.getStringValueInt(data[i][19]));
				entity1.setVc_usertype(Convert.getValue(data[i][20]));
				entity1.setI_defaultwebid(Convert.getStringValueInt(data[i][21]));
				entity1.setI_age(Convert.getStringValueInt(data[i][22]));
				entity1.setC_sex(Convert.getValue(data[i][23]));
				entity1.setVc_address(Convert.getValue(data[i][24]));
				entity1.setVc_post(Convert.getValue(data[i][25]));
				entity1.setVc_pwdquestion(Convert.getValue(data[i][26]));
				entity1.setVc_pwdanswer(Convert.getValue(data[i][27]));
				entity1.setC_createtime(Convert.getValue(data[i][28]));
				entity1.setVc_firstspell(Convert.getValue(data[i][29]));
				entity1.setVc_usergroupname(Convert.getValue(data[i][30]));
				entity1.setVc_order(Convert.getValue(data[i][31]));
				// One extra query runs per user to collect that user's group range, so the cost
				// grows with the number of rows returned.
				strSql = "SELECT vc_userid,vc_groupid,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_groupid)  FROM pub_usergrange a  WHERE vc_userid = '"+entity1.getC_id()+"'";
				String[][] data1 = Manager.doQuery(strAppID, strSql);
				String vc_grouprangeid = "";
				String vc_grouprangename = "";
				// Values are joined with a leading comma and then trimmed, so group rows G1 and G2
				// give "G1,G2". The names are joined the same way.
				for (int j=0;j<data1.length;j++)
				{
					vc_grouprangeid += ","+data1[j][1];
					vc_grouprangename += ","+data1[j][2];
				}
				if (vc_grouprangeid.length()>0)
				{
					vc_grouprangeid = vc_grouprangeid.substring(1);
				}
				if (vc_grouprangename.length()>0)
				{
					vc_grouprangename = vc_grouprangename.substring(1);
				}
				entity1.setVc_grouprangeid(vc_grouprangeid);
				entity1.setVc_grouprangename(vc_grouprangename);
				al.add(entity1);
			}

		}
		catch (Exception e)
		{
			LogWriter.error("getUserEntity Error:" + e, UserLogic.class);
			// Any failure, including one part-way through the rows, gives an empty list rather
			// than the users read so far.
			return new ArrayList();
		}
		return al;
	}

	public static void main(String[] args)
	{
	}

}
