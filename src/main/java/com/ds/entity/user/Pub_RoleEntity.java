package com.ds.entity.user;

import java.util.ArrayList;

/**
 * Holder for one role, together with its rights and users lists.
 */
public class Pub_RoleEntity {
	private String c_id = "";
	private String vc_rolename = "";// 角色名称
	private String vc_rolespec = "";// 角色描述
	/**
	 * Kept as a String flag; the class does not limit which values it holds.
	 */
	private String c_default = "";// 是否为默认角色
	private int i_webid = 0;// 网站id
	/**
	 * Holds the type value that the comment on vc_userorgroup says tells a user id apart from a
	 * group id.
	 */
	private String c_type = ""; // 角色类型

	private String vc_webname = "";// 角色所属网站

	/**
	 * Raw ArrayLists with no element type. Callers must cast whatever they read out, and a wrong
	 * element type fails only at the cast.
	 */
	private ArrayList al_rights = new ArrayList();
	private ArrayList al_users = new ArrayList();

	private String vc_userid = "";
	/**
	 * Its meaning depends on c_type, so set the two together.
	 */
	private String vc_userorgroup = "";// 用户id或群组id，由c_type区分

	public String getVc_userid() {
		return vc_userid;
	}

	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	/**
	 * @return Returns the vc_webname.
	 */
	public String getVc_webname() {
		return vc_webname;
	}

	/**
	 * @param vc_webname
	 *            The vc_webname to set.
	 */
	public void setVc_webname(String vc_webname) {
		this.vc_webname = vc_webname;
	}

	/**
	 * @return Returns the c_type.
	 */
	public String getC_type() {
		return c_type;
	}

	/**
	 * @param c_type
	 *            The c_type to set.
	 */
	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller change this role.
	 */
	public ArrayList getAl_users() {
		return al_users;
	}

	/**
	 * Stores the caller's list as it is; passing null makes later getAl_users calls return null.
	 */
	public void setAl_users(ArrayList al_users) {
		this.al_users = al_users;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getAl_rights() {
		return al_rights;
	}

	/**
	 * Stores the reference given; null is kept as null.
	 */
	public void setAl_rights(ArrayList al_rights) {
		this.al_rights = al_rights;
	}

	/**
	 * @return Returns the c_default.
	 */
	public String getC_default() {
		return c_default;
	}

	/**
	 * @param c_default
	 *            The c_default to set.
	 */
	public void setC_default(String c_default) {
		this.c_default = c_default;
	}

	/**
	 * @param c_id
	 *            The c_id to set.
	 */
	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	/**
	 * @return Returns the vc_rolename.
	 */
	public String getVc_rolename() {
		return vc_rolename;
	}

	/**
	 * @param vc_rolename
	 *            The vc_rolename to set.
	 */
	public void setVc_rolename(String vc_rolename) {
		this.vc_rolename = vc_rolename;
	}

	/**
	 * @return Returns the vc_rolespec.
	 */
	public String getVc_rolespec() {
		return vc_rolespec;
	}

	/**
	 * @param vc_rolespec
	 *            The vc_rolespec to set.
	 */
	public void setVc_rolespec(String vc_rolespec) {
		this.vc_rolespec = vc_rolespec;
	}

	/**
	 * @return Returns the vc_userorgroup.
	 */
	public String getVc_userorgroup() {
		return vc_userorgroup;
	}

	/**
	 * @param vc_userorgroup
	 *            The vc_userorgroup to set.
	 */
	public void setVc_userorgroup(String vc_userorgroup) {
		this.vc_userorgroup = vc_userorgroup;
	}

	/**
	 * @return Returns the c_id.
	 */
	public String getC_id() {
		return c_id;
	}
}
