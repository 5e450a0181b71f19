package com.ds.entity.resource;

/**
 * Holder for one picture type record. It mirrors AttachtypeEntity.
 */
public class PicturetypeEntity {
	/**
	 * Starts at 0, so an unfilled instance looks the same as a stored id of 0.
	 */
	private int i_id = 0;
	private String vc_name = "";
	private String vc_typeinfo = "";
	private String vc_userid = "";
	/**
	 * Defaults to 0, which matches no site: callers set the web id.
	 */
	private int i_webid = 0;
	/**
	 * Starts at 0, unlike PictureEntity, whose flag starts at -1.
	 */
	private int b_trashed = 0;
	private String vc_username = "";
	private String c_time = "";

	/**
	 * @return Returns the b_trashed.
	 */
	public int getB_trashed() {
		return b_trashed;
	}

	/**
	 * @param b_trashed
	 *            The b_trashed to set.
	 */
	public void setB_trashed(int b_trashed) {
		this.b_trashed = b_trashed;
	}

	/**
	 * @return Returns the c_time.
	 */
	public String getC_time() {
		return c_time;
	}

	/**
	 * @param c_time
	 *            The c_time to set.
	 */
	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	/**
	 * @return Returns the i_webid.
	 */
	public int getI_webid() {
		return i_webid;
	}

	/**
	 * @param i_webid
	 *            The i_webid to set.
	 */
	public void setI_webid(int i_webid) {
		this.i_webid = i_webid;
	}

	/**
	 * @return Returns the vc_name.
	 */
	public String getVc_name() {
		return vc_name;
	}

	/**
	 * @param vc_name
	 *            The vc_name to set.
	 */
	public void setVc_name(String vc_name) {
		this.vc_name = vc_name;
	}

	/**
	 * @return Returns the vc_typeinfo.
	 */
	public String getVc_typeinfo() {
		return vc_typeinfo;
	}

	/**
	 * @param vc_typeinfo
	 *            The vc_typeinfo to set.
	 */
	public void setVc_typeinfo(String vc_typeinfo) {
		this.vc_typeinfo = vc_typeinfo;
	}

	/**
	 * @return Returns the vc_userid.
	 */
	public String getVc_userid() {
		return vc_userid;
	}

	/**
	 * @param vc_userid
	 *            The vc_userid to set.
	 */
	public void setVc_userid(String vc_userid) {
		this.vc_userid = vc_userid;
	}

	/**
	 * @return Returns the vc_username.
	 */
	public String getVc_username() {
		return vc_username;
	}

	/**
	 * @param vc_username
	 *            The vc_username to set.
	 */
	public void setVc_username(String vc_username) {
		this.vc_username = vc_username;
	}

	/**
	 * @return Returns the i_id.
	 */
	public int getI_id() {
		return i_id;
	}

	/**
	 * @param i_id
	 *            The i_id to set.
	 */
	public void setI_id(int i_id) {
		this.i_id = i_id;
	}
}
