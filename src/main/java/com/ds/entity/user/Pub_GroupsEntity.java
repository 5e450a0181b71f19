package com.ds.entity.user;

/**
 * Holder for one group record. The ids are Strings here, not ints as in the resource classes.
 */
public class Pub_GroupsEntity {
	private String c_id = "";
	private String vc_groupname = "";
	/**
	 * Holds a parent group id as text. The empty default gives no parent id, and this class does
	 * not check that the id refers to an existing group.
	 */
	private String vc_parid = "";
	/**
	 * Defaults to 0, so every group that never calls setI_order shares the same order value.
	 */
	private int i_order = 0;
	/**
	 * Creation time is kept as an unchecked string.
	 */
	private String c_createtime = "";
	private String vc_note = "";

	/**
	 * @return Returns the c_createtime.
	 */
	public String getC_createtime() {
		return c_createtime;
	}

	/**
	 * @param cCreatetime
	 *            The c_createtime to set.
	 */
	public void setC_createtime(String cCreatetime) {
		c_createtime = cCreatetime;
	}

	/**
	 * @return Returns the c_id.
	 */
	public String getC_id() {
		return c_id;
	}

	/**
	 * @param cId
	 *            The c_id to set.
	 */
	public void setC_id(String cId) {
		c_id = cId;
	}

	/**
	 * @return Returns the i_order.
	 */
	public int getI_order() {
		return i_order;
	}

	/**
	 * @param iOrder
	 *            The i_order to set.
	 */
	public void setI_order(int iOrder) {
		i_order = iOrder;
	}

	/**
	 * @return Returns the vc_groupname.
	 */
	public String getVc_groupname() {
		return vc_groupname;
	}

	/**
	 * @param vcGroupname
	 *            The vc_groupname to set.
	 */
	public void setVc_groupname(String vcGroupname) {
		vc_groupname = vcGroupname;
	}

	/**
	 * @return Returns the vc_note.
	 */
	public String getVc_note() {
		return vc_note;
	}

	/**
	 * @param vcNote
	 *            The vc_note to set.
	 */
	public void setVc_note(String vcNote) {
		vc_note = vcNote;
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
