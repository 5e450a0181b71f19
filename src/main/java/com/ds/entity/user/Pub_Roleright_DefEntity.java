package com.ds.entity.user;

/**
 * A module right definition, with an optional menu entry and the role it belongs to.
 */
public class Pub_Roleright_DefEntity {
	private String vc_modulerightid = "";
	private String vc_modulerightname = "";
	private String vc_parid = "";
	/**
	 * Starts as null, unlike the String fields, so callers must check it for null before use.
	 */
	private Pub_UsermenuEntity modulemenu = null;
	private String c_roleid = "";// 所属角色
	/**
	 * Has no initializer, so it takes Java's default of 0.
	 */
	private int i_webid;

	/**
	 * Can return null when no menu was set.
	 */
	public Pub_UsermenuEntity getModulemenu() {
		return modulemenu;
	}

	public void setModulemenu(Pub_UsermenuEntity modulemenu) {
		this.modulemenu = modulemenu;
	}

	public int getI_webid() {
		return i_webid;
	}

	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	public String getC_roleid() {
		return c_roleid;
	}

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

	/**
	 * @return Returns the vc_modulerightname.
	 */
	public String getVc_modulerightname() {
		return vc_modulerightname;
	}

	/**
	 * @param vc_modulerightname
	 *            The vc_modulerightname to set.
	 */
	public void setVc_modulerightname(String vc_modulerightname) {
		this.vc_modulerightname = vc_modulerightname;
	}

	/**
	 * @return Returns the vc_parid.
	 */
	public String getVc_parid() {
		return vc_parid;
	}

	/**
	 * @param vcParid
	 *            The vc_parid to set.
	 */
	public void setVc_parid(String vcParid) {
		vc_parid = vcParid;
	}
}
