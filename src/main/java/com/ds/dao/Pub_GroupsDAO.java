/*
 * Stores and reads rows of the pub_groups table, a set of groups linked by vc_parid and carrying
 * an integer i_order. The database name comes from SysInfo.appId when the DAO is built, and the
 * statement methods take the table name from strTableName, so those SQL methods share both fields.
 * Writes build statements with InsertSql, UpdateSql or concatenated DELETE text and return what
 * Manager.doExcute returns. Reads start from getSql, optionally add strOrder, and map rows through
 * convertData, which yields null when there are no rows.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_GroupsEntity;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

public class Pub_GroupsDAO {

	private String dbname = "1";

	/**
	 * Appended after getSql in both getAllEntity forms; while it stays empty those queries carry
	 * no ORDER BY.
	 */
	private String strOrder = "";

	/**
	 * Used by every statement except getSql, whose SELECT names pub_groups directly, so changing
	 * the table means changing both.
	 */
	private String strTableName = "pub_groups";

	public Pub_GroupsDAO() {
		dbname = SysInfo.appId;
	}

	public boolean doInsert(Pub_GroupsEntity ugEn) {
		if (null == ugEn)
			return false;

		InsertSql inSql = new InsertSql(strTableName);
		inSql.addString("c_id", ugEn.getC_id());
		inSql.addString("vc_groupname", ugEn.getVc_groupname());
		inSql.addString("vc_parid", ugEn.getVc_parid());
		inSql.addInt("i_order", ugEn.getI_order());
		inSql.addString("c_createtime", ugEn.getC_createtime());
		inSql.addString("vc_note", ugEn.getVc_note());

		boolean blReturn = Manager.doExcute(dbname, inSql.getSql());
		return blReturn;
	}

	/**
	 * Only name, note and parent are written; i_order and c_createtime keep their stored values,
	 * and c_id only selects the row.
	 */
	public boolean doUpdate(Pub_GroupsEntity ugEn) {
		if (null == ugEn)
			return false;
		UpdateSql upsql = new UpdateSql(strTableName, new StringBuffer(
				" c_id='").append(escape(ugEn.getC_id())).append("'").toString());
		upsql.addString("vc_groupname", ugEn.getVc_groupname());
		upsql.addString("vc_note", ugEn.getVc_note());
		upsql.addString("vc_parid", ugEn.getVc_parid());

		boolean blReturn = Manager.doExcute(dbname, upsql.getSql());
		return blReturn;
	}

	public boolean doDeleteByIDs(String strSelectIDs) {
		strSelectIDs = Convert.getValue(strSelectIDs);
		// The trim means a list of only spaces returns false instead of reaching quoteIDs and
		// producing IN ('').
		if (strSelectIDs.trim().length() == 0)
			return false;
		String strSql = new StringBuffer("DELETE FROM ").append(strTableName)
				.append(" WHERE c_id IN (").append(quoteIDs(strSelectIDs)).append(")")
				.toString();
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;
	}

	public int getCount() {
		String strSql = new StringBuffer("SELECT COUNT(*) FROM ").append(
				strTableName).toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (null == strData || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);

	}

	public int getCountByName(String strGroupName) {
		strGroupName = Convert.getValue(strGroupName);
		if (strGroupName.length() == 0)
			return 0;
		String strSql = new StringBuffer("SELECT COUNT(*) FROM ").append(
				strTableName).append(" WHERE vc_groupname='").append(
				strGroupName.replaceAll("'", "''")).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (null == strData || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);

	}

	/**
	 * Counts other groups with this name by leaving out c_id strID. It returns 0 without querying
	 * if either argument is empty.
	 */
	public int getCountByName(String strGroupName, String strID) {
		strGroupName = Convert.getValue(strGroupName);
		strID = Convert.getValue(strID);
		if (strGroupName.length() == 0 || strID.length() == 0)
			return 0;

		String strSql = new StringBuffer("SELECT COUNT(*) FROM ").append(
				strTableName).append(" WHERE vc_groupname='").append(
				strGroupName.replaceAll("'", "''")).append("' AND c_id <>'").append(escape(strID)).append("'")
				.toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (null == strData || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);

	}

	public boolean doDeleteByID(String strID) {
		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return false;
		String strSql = new StringBuffer("DELETE FROM ").append(strTableName)
				.append(" WHERE c_id='").append(escape(strID)).append("'").toString();
		boolean blReturn = Manager.doExcute(dbname, strSql);
		return blReturn;
	}

	public ArrayList getAllEntity() {
		String strSql = new StringBuffer(this.getSql()).append(strOrder)
				.toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.convertData(strData);
		return list;
	}

	/**
	 * nMin and nMax are passed unchanged to the ranged Manager.doQuery overload; the SQL is the
	 * same as in getAllEntity().
	 */
	public ArrayList getAllEntity(int nMin, int nMax) {
		String strSql = new StringBuffer(this.getSql()).append(strOrder)
				.toString();
		String[][] strData = Manager.doQuery(dbname, strSql, nMin, nMax);
		ArrayList list = this.convertData(strData);
		return list;
	}

	/**
	 * Returns the first mapped row, or null for an empty id or no match.
	 */
	public Pub_GroupsEntity getEntityByID(String strID) {
		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return null;
		String strSql = new StringBuffer(this.getSql()).append(" WHERE c_id='")
				.append(escape(strID)).append("'").toString();

		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.convertData(strData);
		if (null == list || list.size() == 0)
			return null;
		return (Pub_GroupsEntity) list.get(0);

	}

	private String escape(String strValue) {
		return strValue == null ? null : strValue.replaceAll("'", "''");
	}

	/**
	 * Each comma piece is trimmed, loses one pair of outer quotes and is re-quoted with its inner
	 * quotes doubled, so x,'y' gives 'x','y'.
	 */
	private String quoteIDs(String strIDs) {
		String[] ids = strIDs.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'"))
				id = id.substring(1, id.length() - 1);
			if (sb.length() > 0)
				sb.append(",");
			sb.append("'").append(escape(id)).append("'");
		}
		return sb.toString();
	}

	private String getSql() {
		String strSql = "SELECT c_id,vc_groupname,vc_parid,i_order,c_createtime,vc_note FROM pub_groups";
		return strSql;
	}

	/**
	 * Maps rows in getSql's column order: id, name, parent, order, create time, note. i_order is
	 * parsed with Convert.getStringValueInt and the rest pass through Convert.getValue.
	 */
	public ArrayList convertData(String[][] strData) {
		if (null == strData || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		Pub_GroupsEntity groupsEn = null;
		for (int i = 0; i < strData.length; i++) {
			groupsEn = new Pub_GroupsEntity();
			groupsEn.setC_id(Convert.getValue(strData[i][0]));
			groupsEn.setVc_groupname(Convert.getValue(strData[i][1]));
			groupsEn.setVc_parid(Convert.getValue(strData[i][2]));
			groupsEn.setI_order(Convert.getStringValueInt(strData[i][3]));
			groupsEn.setC_createtime(Convert.getValue(strData[i][4]));
			groupsEn.setVc_note(Convert.getValue(strData[i][5]));
			list.add(groupsEn);
		}
		return list;
	}

}
