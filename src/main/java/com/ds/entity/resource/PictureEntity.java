package com.ds.entity.resource;

/**
 * Holder for one picture record. It has the same shape as AttachEntity but carries no vc_username
 * or vc_typeinfo field.
 */
public class PictureEntity {
	/**
	 * -1 marks the id and flag as never set, the same as AttachEntity.
	 */
	private int i_id = -1;
	private String vc_name = "";
	private String vc_filename = "";
	/**
	 * Starts at -1, while PicturetypeEntity starts its flag at 0.
	 */
	private int b_trashed = -1;
	private String vc_fileinfo = "";
	private int i_typeid = -1;
	private String vc_userid = "";
	/**
	 * Size is text, so it must be parsed before any numeric use, and the empty default does not
	 * parse.
	 */
	private String vc_filesize = "";
	private String vc_filetype = "";
	private String c_time = "";
	/**
	 * Start and end times are unchecked strings; nothing here keeps them in order.
	 */
	private String c_starttime = "";
	private String c_endtime = "";
	/**
	 * Defaults to 0, while AttachEntity defaults to 1. Code moving values between the two classes
	 * should set i_webid explicitly.
	 */
	private int i_webid = 0;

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
	 * @return Returns the i_typeid.
	 */
	public int getI_typeid() {
		return i_typeid;
	}

	/**
	 * @param i_typeid
	 *            The i_typeid to set.
	 */
	public void setI_typeid(int i_typeid) {
		this.i_typeid = i_typeid;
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
	 * @return Returns the vc_fileinfo.
	 */
	public String getVc_fileinfo() {
		return vc_fileinfo;
	}

	/**
	 * @param vc_fileinfo
	 *            The vc_fileinfo to set.
	 */
	public void setVc_fileinfo(String vc_fileinfo) {
		this.vc_fileinfo = vc_fileinfo;
	}

	/**
	 * @return Returns the vc_filename.
	 */
	public String getVc_filename() {
		return vc_filename;
	}

	/**
	 * @param vc_filename
	 *            The vc_filename to set.
	 */
	public void setVc_filename(String vc_filename) {
		this.vc_filename = vc_filename;
	}

	/**
	 * @return Returns the vc_filesize.
	 */
	public String getVc_filesize() {
		return vc_filesize;
	}

	/**
	 * @param vc_filesize
	 *            The vc_filesize to set.
	 */
	public void setVc_filesize(String vc_filesize) {
		this.vc_filesize = vc_filesize;
	}

	/**
	 * @return Returns the vc_filetype.
	 */
	public String getVc_filetype() {
		return vc_filetype;
	}

	/**
	 * @param vc_filetype
	 *            The vc_filetype to set.
	 */
	public void setVc_filetype(String vc_filetype) {
		this.vc_filetype = vc_filetype;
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

	/**
	 * @return Returns the c_endtime.
	 */
	public String getC_endtime() {
		return c_endtime;
	}

	/**
	 * @param c_endtime
	 *            The c_endtime to set.
	 */
	public void setC_endtime(String c_endtime) {
		this.c_endtime = c_endtime;
	}

	/**
	 * @return Returns the c_starttime.
	 */
	public String getC_starttime() {
		return c_starttime;
	}

	/**
	 * @param c_starttime
	 *            The c_starttime to set.
	 */
	public void setC_starttime(String c_starttime) {
		this.c_starttime = c_starttime;
	}
}
