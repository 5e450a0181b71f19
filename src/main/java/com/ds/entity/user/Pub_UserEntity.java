package com.ds.entity.user;

import com.ds.common.log.LogWriter;

import java.util.ArrayList;

/**
 * User record that supports shallow cloning through clone(). The lists are shared between the
 * original and the copy.
 */
public class Pub_UserEntity implements java.lang.Cloneable {
	private String c_id = "";
	private String vc_username = "";
	private String vc_headship = "";
	/**
	 * The plain and md5 password fields are separate; setting one never updates the other.
	 */
	private String vc_password = ""; // 密码
	private String vc_password_md5 = ""; // 密码
	private String vc_comptel = "";
	private String vc_compfax = "";
	private String vc_hometel = "";
	private String vc_mobile = "";
	private String vc_qq = "";
	private String vc_email = "";
	private String vc_msn = "";
	private String vc_usergroupid = ""; // 默认群组id
	private String vc_loginid = ""; // 登陆名
	private String vc_roleid = "";
	private String vc_rolename = "";
	private String c_enable = "";
	private String vc_ip = "";
	private String c_accesstime = "";
	/**
	 * Starts at 1, not 0, so a fresh instance already reports one failed login unless it is reset.
	 */
	private int n_loginfail = 1;
	private String c_failtime = "";
	private String c_alertflag = "";
	/**
	 * Starts at 1; it is a count whose unit this class does not define.
	 */
	private int n_alertinterval = 1;
	private String vc_usertype = "";
	private String vc_firstspell = "";
	/**
	 * Singular range id and name, kept apart from the plural vc_grouprangeids and
	 * vc_grouprangenames. Nothing keeps the two pairs in step.
	 */
	private String vc_grouprangeid = "";// 负责的群组id
	private String vc_grouprangename = "";// 负责的群组名称
	private int i_defaultwebid = 0;
	private int i_age = 0;
	private String c_sex = "";
	private String vc_address = "";
	private String vc_post = "";
	private String vc_pwdquestion = "";
	private String vc_pwdanswer = "";
	private String c_createtime = "";
	private String vc_usergroupname = "";
	/**
	 * The four lists are raw and start empty. Their getters return the live list and their setters
	 * store the reference given, null included.
	 */
	private ArrayList al_roles = new ArrayList(); // 记录隶属角色列表

	private ArrayList al_menus = new ArrayList(); // 记录隶属角色菜单列表合集

	private ArrayList al_rights = new ArrayList(); // 记录隶属角色权限列表合集

	private ArrayList al_groups = new ArrayList(); // 记录隶属用户组列表合集

	private String appid = "";

	private String ids = "";

	/**
	 * A second id kept apart from c_id; this class never copies one into the other.
	 */
	private String c_id_old = "";

	/**
	 * Defaults to "T". Its comment says it marks a user as new or modified; this class does not
	 * define which value means which.
	 */
	private String modifyuser = "T"; // 标示用户是新增还是修改

	private String vc_grouprangeids = "";// 负责的群组ids,并负责所属子群组

	private String vc_grouprangenames = "";// 负责的群组名称,并负责所属子群组

	/**
	 * Order is kept as text, so sorting on it compares character by character: "10" sorts before
	 * "9".
	 */
	private String vc_order = ""; // 排序号

	/**
	 * @return the vc_order
	 */
	public String getVc_order() {
		return vc_order;
	}

	/**
	 * @param vcOrder
	 *            the vc_order to set
	 */
	public void setVc_order(String vcOrder) {
		vc_order = vcOrder;
	}

	/**
	 * @return the vc_grouprangeids
	 */
	public String getVc_grouprangeids() {
		return vc_grouprangeids;
	}

	/**
	 * @param vc_grouprangeids
	 *            the vc_grouprangeids to set
	 */
	public void setVc_grouprangeids(String vc_grouprangeids) {
		this.vc_grouprangeids = vc_grouprangeids;
	}

	/**
	 * @return the vc_grouprangenames
	 */
	public String getVc_grouprangenames() {
		return vc_grouprangenames;
	}

	/**
	 * @param vc_grouprangenames
	 *            the vc_grouprangenames to set
	 */
	public void setVc_grouprangenames(String vc_grouprangenames) {
		this.vc_grouprangenames = vc_grouprangenames;
	}

	/**
	 * @return Returns the modifyuser.
	 */
	public String getModifyuser() {
		return modifyuser;
	}

	/**
	 * @param modifyuser
	 *            The modifyuser to set.
	 */
	public void setModifyuser(String modifyuser) {
		this.modifyuser = modifyuser;
	}

	/**
	 * @return the vc_password_md5
	 */
	public String getVc_password_md5() {
		return vc_password_md5;
	}

	/**
	 * @param vc_password_md5
	 *            the vc_password_md5 to set
	 */
	public void setVc_password_md5(String vc_password_md5) {
		this.vc_password_md5 = vc_password_md5;
	}

	/**
	 * @return Returns the al_groups.
	 */
	public ArrayList getAl_groups() {
		return al_groups;
	}

	/**
	 * @param al_groups
	 *            The al_groups to set.
	 */
	public void setAl_groups(ArrayList al_groups) {
		this.al_groups = al_groups;
	}

	/**
	 * @return Returns the vc_firstspell.
	 */
	public String getVc_firstspell() {
		return vc_firstspell;
	}

	/**
	 * @param vc_firstspell
	 *            The vc_firstspell to set.
	 */
	public void setVc_firstspell(String vc_firstspell) {
		this.vc_firstspell = vc_firstspell;
	}

	/**
	 * @return Returns the c_createtime.
	 */
	public String getC_createtime() {
		return c_createtime;
	}

	/**
	 * @param c_createtime
	 *            The c_createtime to set.
	 */
	public void setC_createtime(String c_createtime) {
		this.c_createtime = c_createtime;
	}

	/**
	 * @return Returns the c_sex.
	 */
	public String getC_sex() {
		return c_sex;
	}

	/**
	 * @param c_sex
	 *            The c_sex to set.
	 */
	public void setC_sex(String c_sex) {
		this.c_sex = c_sex;
	}

	/**
	 * @return Returns the i_age.
	 */
	public int getI_age() {
		return i_age;
	}

	/**
	 * @param i_age
	 *            The i_age to set.
	 */
	public void setI_age(int i_age) {
		this.i_age = i_age;
	}

	/**
	 * @return Returns the vc_address.
	 */
	public String getVc_address() {
		return vc_address;
	}

	/**
	 * @param vc_address
	 *            The vc_address to set.
	 */
	public void setVc_address(String vc_address) {
		this.vc_address = vc_address;
	}

	/**
	 * @return Returns the vc_post.
	 */
	public String getVc_post() {
		return vc_post;
	}

	/**
	 * @param vc_post
	 *            The vc_post to set.
	 */
	public void setVc_post(String vc_post) {
		this.vc_post = vc_post;
	}

	/**
	 * @return Returns the vc_pwdanswer.
	 */
	public String getVc_pwdanswer() {
		return vc_pwdanswer;
	}

	/**
	 * @param vc_pwdanswer
	 *            The vc_pwdanswer to set.
	 */
	public void setVc_pwdanswer(String vc_pwdanswer) {
		this.vc_pwdanswer = vc_pwdanswer;
	}

	/**
	 * @return Returns the vc_pwdquestion.
	 */
	public String getVc_pwdquestion() {
		return vc_pwdquestion;
	}

	/**
	 * @param vc_pwdquestion
	 *            The vc_pwdquestion to set.
	 */
	public void setVc_pwdquestion(String vc_pwdquestion) {
		this.vc_pwdquestion = vc_pwdquestion;
	}

	/**
	 * @return Returns the vc_msn.
	 */
	public String getVc_msn() {
		return vc_msn;
	}

	/**
	 * @param vc_msn
	 *            The vc_msn to set.
	 */
	public void setVc_msn(String vc_msn) {
		this.vc_msn = vc_msn;
	}

	/**
	 * @return Returns the vc_qq.
	 */
	public String getVc_qq() {
		return vc_qq;
	}

	/**
	 * @param vc_qq
	 *            The vc_qq to set.
	 */
	public void setVc_qq(String vc_qq) {
		this.vc_qq = vc_qq;
	}

	/**
	 * @return Returns the vc_grouprangeid.
	 */
	public String getVc_grouprangeid() {
		return vc_grouprangeid;
	}

	/**
	 * @param vc_grouprangeid
	 *            The vc_grouprangeid to set.
	 */
	public void setVc_grouprangeid(String vc_grouprangeid) {
		this.vc_grouprangeid = vc_grouprangeid;
	}

	/**
	 * @return Returns the vc_grouprangename.
	 */
	public String getVc_grouprangename() {
		return vc_grouprangename;
	}

	/**
	 * @param vc_grouprangename
	 *            The vc_grouprangename to set.
	 */
	public void setVc_grouprangename(String vc_grouprangename) {
		this.vc_grouprangename = vc_grouprangename;
	}

	/**
	 * @return the c_id_old
	 */
	public String getC_id_old() {
		return c_id_old;
	}

	/**
	 * @param c_id_old
	 *            the c_id_old to set
	 */
	public void setC_id_old(String c_id_old) {
		this.c_id_old = c_id_old;
	}

	/**
	 * @return the ids
	 */
	public String getIds() {
		return ids;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String ids) {
		this.ids = ids;
	}

	/**
	 * @return Returns the i_defaultwebid.
	 */
	public int getI_defaultwebid() {
		return i_defaultwebid;
	}

	/**
	 * @param i_defaultwebid
	 *            The i_defaultwebid to set.
	 */
	public void setI_defaultwebid(int i_defaultwebid) {
		this.i_defaultwebid = i_defaultwebid;
	}

	/**
	 * @return Returns the al_rights.
	 */
	public ArrayList getAl_rights() {
		return al_rights;
	}

	/**
	 * @param al_rights
	 *            The al_rights to set.
	 */
	public void setAl_rights(ArrayList al_rights) {
		this.al_rights = al_rights;
	}

	/**
	 * @return Returns the al_menus.
	 */
	public ArrayList getAl_menus() {
		return al_menus;
	}

	/**
	 * @param al_menus
	 *            The al_menus to set.
	 */
	public void setAl_menus(ArrayList al_menus) {
		this.al_menus = al_menus;
	}

	/**
	 * @return Returns the al_roles.
	 */
	public ArrayList getAl_roles() {
		return al_roles;
	}

	/**
	 * @param al_roles
	 *            The al_roles to set.
	 */
	public void setAl_roles(ArrayList al_roles) {
		this.al_roles = al_roles;
	}

	/**
	 * @return Returns the vc_usergroupname.
	 */
	public String getVc_usergroupname() {
		return vc_usergroupname;
	}

	/**
	 * @param vc_usergroupname
	 *            The vc_usergroupname to set.
	 */
	public void setVc_usergroupname(String vc_usergroupname) {
		this.vc_usergroupname = vc_usergroupname;
	}

	/**
	 * @return Returns the c_accesstime.
	 */
	public String getC_accesstime() {
		return c_accesstime;
	}

	/**
	 * @param c_accesstime
	 *            The c_accesstime to set.
	 */
	public void setC_accesstime(String c_accesstime) {
		this.c_accesstime = c_accesstime;
	}

	/**
	 * @return Returns the c_alertflag.
	 */
	public String getC_alertflag() {
		return c_alertflag;
	}

	/**
	 * @param c_alertflag
	 *            The c_alertflag to set.
	 */
	public void setC_alertflag(String c_alertflag) {
		this.c_alertflag = c_alertflag;
	}

	/**
	 * @return Returns the c_enable.
	 */
	public String getC_enable() {
		return c_enable;
	}

	/**
	 * @param c_enable
	 *            The c_enable to set.
	 */
	public void setC_enable(String c_enable) {
		this.c_enable = c_enable;
	}

	/**
	 * @return Returns the c_failtime.
	 */
	public String getC_failtime() {
		return c_failtime;
	}

	/**
	 * @param c_failtime
	 *            The c_failtime to set.
	 */
	public void setC_failtime(String c_failtime) {
		this.c_failtime = c_failtime;
	}

	/**
	 * @param c_id
	 *            The c_id to set.
	 */
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	/**
	 * @return Returns the n_alertinterval.
	 */
	public int getN_alertinterval() {
		return n_alertinterval;
	}

	/**
	 * @param n_alertinterval
	 *            The n_alertinterval to set.
	 */
	public void setN_alertinterval(int n_alertinterval) {
		this.n_alertinterval = n_alertinterval;
	}

	/**
	 * @return Returns the c_id.
	 */
	public String getC_id() {
		return c_id;
	}

	/**
	 * @return Returns the n_loginfail.
	 */
	public int getN_loginfail() {
		return n_loginfail;
	}

	/**
	 * @param n_loginfail
	 *            The n_loginfail to set.
	 */
	public void setN_loginfail(int n_loginfail) {
		this.n_loginfail = n_loginfail;
	}

	/**
	 * @param vc_compfax
	 *            The vc_compfax to set.
	 */
	public void setVc_compfax(String vc_compfax) {
		this.vc_compfax = vc_compfax;
	}

	/**
	 * @return Returns the vc_compfax.
	 */
	public String getVc_compfax() {
		return vc_compfax;
	}

	/**
	 * @param vc_comptel
	 *            The vc_comptel to set.
	 */
	public void setVc_comptel(String vc_comptel) {
		this.vc_comptel = vc_comptel;
	}

	/**
	 * @return Returns the vc_comptel.
	 */
	public String getVc_comptel() {
		return vc_comptel;
	}

	/**
	 * @param vc_email
	 *            The vc_email to set.
	 */
	public void setVc_email(String vc_email) {
		this.vc_email = vc_email;
	}

	/**
	 * @return Returns the vc_email.
	 */
	public String getVc_email() {
		return vc_email;
	}

	/**
	 * @param vc_headship
	 *            The vc_headship to set.
	 */
	public void setVc_headship(String vc_headship) {
		this.vc_headship = vc_headship;
	}

	/**
	 * @return Returns the vc_headship.
	 */
	public String getVc_headship() {
		return vc_headship;
	}

	/**
	 * @param vc_hometel
	 *            The vc_hometel to set.
	 */
	public void setVc_hometel(String vc_hometel) {
		this.vc_hometel = vc_hometel;
	}

	/**
	 * @return Returns the vc_hometel.
	 */
	public String getVc_hometel() {
		return vc_hometel;
	}

	/**
	 * @param vc_ip
	 *            The vc_ip to set.
	 */
	public void setVc_ip(String vc_ip) {
		this.vc_ip = vc_ip;
	}

	/**
	 * @return Returns the vc_ip.
	 */
	public String getVc_ip() {
		return vc_ip;
	}

	/**
	 * @param vc_loginid
	 *            The vc_loginid to set.
	 */
	public void setVc_loginid(String vc_loginid) {
		this.vc_loginid = vc_loginid;
	}

	/**
	 * @return Returns the vc_loginid.
	 */
	public String getVc_loginid() {
		return vc_loginid;
	}

	/**
	 * @param vc_mobile
	 *            The vc_mobile to set.
	 */
	public void setVc_mobile(String vc_mobile) {
		this.vc_mobile = vc_mobile;
	}

	/**
	 * @return Returns the vc_mobile.
	 */
	public String getVc_mobile() {
		return vc_mobile;
	}

	/**
	 * @param vc_password
	 *            The vc_password to set.
	 */
	public void setVc_password(String vc_password) {
		this.vc_password = vc_password;
	}

	/**
	 * @return Returns the vc_password.
	 */
	public String getVc_password() {
		return vc_password;
	}

	/**
	 * @param vc_roleid
	 *            The vc_roleid to set.
	 */
	public void setVc_roleid(String vc_roleid) {
		this.vc_roleid = vc_roleid;
	}

	/**
	 * @return Returns the vc_roleid.
	 */
	public String getVc_roleid() {
		return vc_roleid;
	}

	/**
	 * @param vc_rolename
	 *            The vc_rolename to set.
	 */
	public void setVc_rolename(String vc_rolename) {
		this.vc_rolename = vc_rolename;
	}

	/**
	 * @return Returns the vc_rolename.
	 */
	public String getVc_rolename() {
		return vc_rolename;
	}

	/**
	 * @param vc_usergroupid
	 *            The vc_usergroupid to set.
	 */
	public void setVc_usergroupid(String vc_usergroupid) {
		this.vc_usergroupid = vc_usergroupid;
	}

	/**
	 * @return Returns the vc_usergroupid.
	 */
	public String getVc_usergroupid() {
		return vc_usergroupid;
	}

	/**
	 * @param vc_username
	 *            The vc_username to set.
	 */
	public void setVc_username(String vc_username) {
		this.vc_username = vc_username;
	}

	/**
	 * @return Returns the vc_username.
	 */
	public String getVc_username() {
		return vc_username;
	}

	/**
	 * @param vc_usertype
	 *            The vc_usertype to set.
	 */
	public void setVc_usertype(String vc_usertype) {
		this.vc_usertype = vc_usertype;
	}

	/**
	 * @return Returns the vc_usertype.
	 */
	public String getVc_usertype() {
		return vc_usertype;
	}

	/**
	 * @return String the appid
	 */
	public String getAppid() {
		return appid;
	}

	/**
	 * @param appid
	 *            the appid to set
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * Shallow copy. Strings are immutable, so sharing them is harmless, but the four ArrayLists
	 * stay shared, so adding to a list on the copy changes the original too.
	 */
	public Object clone() {
		Object o = null;
		// The class implements Cloneable, so super.clone() does not throw here. If that were
		// removed, the catch would log the error and the method would return null, not a copy.
		try {
			o = (Pub_UserEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			LogWriter.error("clone异常："+e.getMessage(),Pub_UserEntity.class);
		}
		// Returned as Object, so callers must cast it back to Pub_UserEntity.
		return o;
	}
}
