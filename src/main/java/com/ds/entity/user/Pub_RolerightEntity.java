package com.ds.entity.user;

/**
 * Links a role to one module right by id. The pair of c_roleid and vc_modulerightid is stored with
 * no check for duplicates.
 */
public class Pub_RolerightEntity {
	private String c_roleid = "";
	private String vc_modulerightid = "";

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
	 * @return Returns the vc_modulerightid.
	 */
	public String getVc_modulerightid() {
		return vc_modulerightid;
	}

	/**
	 * @param vc_modulerightid
	 *            The vc_modulerightid to set.
	 */
	public void setVc_modulerightid(String vc_modulerightid) {
		this.vc_modulerightid = vc_modulerightid;
	}
}
