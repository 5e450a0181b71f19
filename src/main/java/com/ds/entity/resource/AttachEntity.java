package com.ds.entity.resource;

/**
 * Plain holder for one attachment record. Every String field starts as an empty string, so a fresh
 * instance never returns null until a setter stores null.
 */
public class AttachEntity {
	/**
	 * -1 is the default for the ids and the flag here, so an instance that was never filled can be
	 * told apart from one carrying a stored value of 0 or more.
	 */
	private int i_id = -1;
	private String vc_name = "";
	private String vc_filename = "";
	/**
	 * Starts at -1, not 0, unlike AttachtypeEntity and PicturetypeEntity, whose flag starts at 0.
	 * Code that compares against 0 gets a different answer for an unfilled instance of this class.
	 */
	private int b_trashed = -1;
	private String vc_fileinfo = "";
	private int i_typeid = -1;
	private String vc_userid = "";
	private String vc_username = "";
	private String vc_typeinfo = "";
	/**
	 * Size is kept as text, so sorting or summing sizes needs a parse first, and the empty default
	 * will not parse as a number.
	 */
	private String vc_filesize = "";
	private String vc_filetype = "";
	/**
	 * Times are plain strings, and nothing in this class checks their format or that c_starttime
	 * comes before c_endtime.
	 */
	private String c_time = "";
	private String c_starttime = "";
	private String c_endtime = "";
	/**
	 * Defaults to 1, while PictureEntity and PicturetypeEntity default to 0. An instance saved
	 * without calling setI_webid keeps whichever default its class has.
	 */
	private int i_webid = 1;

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
