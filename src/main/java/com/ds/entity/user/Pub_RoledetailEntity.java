package com.ds.entity.user;

/**
 * Links a role to one user or group. c_type decides which of the two vc_userorgroup holds.
 */
public class Pub_RoledetailEntity {
	private String c_roleid = "";// 角色库的c_id
	private String vc_userorgroup = "";// 这里保存的为用户id或者群组id
	/**
	 * Read together with vc_userorgroup; the same id string can mean a user or a group depending
	 * on this value.
	 */
	private String c_type = "";// 类型

	/**
	 * @return Returns the c_roleid.
	 */
	public String getC_roleid() {
		return c_roleid;
	}

	/**
	 * @param c_roleid
	 *            The c_roleid to set.
	 */
	public void setC_roleid(String c_roleid) {
		this.c_roleid = c_roleid;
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
}
