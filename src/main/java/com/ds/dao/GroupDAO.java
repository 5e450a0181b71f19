/*
 * Reads and writes rows of the pub_usergroup table, where a group can point at a parent group
 * through vc_parid. Every method builds its SQL as text and doubles single quotes in values,
 * through escape or replaceAll. Writes go to Manager.doExcute and reads to Manager.doQuery, both
 * under the dbname given to the constructor. Every read starts from the SELECT in getSql and maps
 * rows through getData, so the column order in getSql fixes the indexes getData reads. List and
 * entity lookups return null, not an empty list, when no row comes back.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_UsergroupEntity;

import java.util.ArrayList;

public class GroupDAO {

	/**
	 * The constructor always overwrites this default with the app id, and every Manager call in
	 * this class uses it.
	 */
	private String dbname = "1";

	public GroupDAO(String strAppID) {
		dbname = strAppID;
	}

	public boolean doInsert(Pub_UsergroupEntity groupEn) {
		if (null == groupEn)
			return false;

		InsertSql insql = new InsertSql("pub_usergroup");
		insql.addString("c_id", groupEn.getC_id());
		insql.addString("vc_usergroupname", groupEn.getVc_usergroupname());
		insql.addString("vc_usergroupspec", groupEn.getVc_usergroupspec());
		insql.addString("vc_parid", groupEn.getVc_parid());
		insql.addString("vc_extend01", groupEn.getVc_extend01());
		insql.addString("vc_order", groupEn.getVc_order());

		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;
	}

	public boolean doUpdate(Pub_UsergroupEntity groupEn) {
		if (null == groupEn)
			return false;

		// c_id appears only in the WHERE clause and is not among the updated columns, so the key
		// cannot change here; an id O'1 becomes c_id = 'O''1'.
		UpdateSql upsql = new UpdateSql("pub_usergroup",
				new StringBuffer("c_id = '").append(escape(groupEn.getC_id()))
						.append("'").toString());
		upsql.addString("vc_usergroupname", groupEn.getVc_usergroupname());
		upsql.addString("vc_usergroupspec", groupEn.getVc_usergroupspec());
		upsql.addString("vc_parid", groupEn.getVc_parid());
		upsql.addString("vc_extend01", groupEn.getVc_extend01());
		upsql.addString("vc_order", groupEn.getVc_order());

		boolean bl = Manager.doExcute(dbname, upsql.getSql());
		return bl;
	}

	public boolean doDeleteByID(String strCID) {
		strCID = Convert.getValue(strCID);
		// An id that is empty after Convert.getValue returns false before any SQL is built.
		if (strCID.length() == 0)
			return false;

		String strSql = new StringBuffer(
				"DELETE FROM pub_usergroup WHERE c_id='").append(escape(strCID))
				.append("'").toString();

		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;
	}

	public boolean doDeleteByIDs(String strIDs) {
		strIDs = Convert.getValue(strIDs);
		if (strIDs.length() == 0)
			return false;
		// The list goes through quoteIDs, so the input 1, '2' becomes IN ('1','2').
		String strSql = new StringBuffer(
				"DELETE FROM pub_usergroup WHERE c_id IN (").append(quoteIDs(strIDs))
				.append(");").toString();
		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;
	}

	public Pub_UsergroupEntity getEntityByID(String strCID) {
		// Unlike the other lookups, strCID is not passed through Convert.getValue first, and only
		// the first matching row is returned.
		String strSql = new StringBuffer(getSql())
				.append(" WHERE c_id='").append(escape(strCID)).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.getData(strData);
		if (null == list || list.size() == 0)
			return null;
		return (Pub_UsergroupEntity) list.get(0);

	}

	/**
	 * Counts the groups whose vc_parid equals strCID, that is, the direct children of that group;
	 * it returns 0 for an empty id or when no result row comes back.
	 */
	public int getCountByID(String strCID) {
		strCID = Convert.getValue(strCID);
		if (strCID.length() == 0)
			return 0;
		String strSql = new StringBuffer(
				"SELECT COUNT(*) FROM pub_usergroup WHERE vc_parid='").append(
				escape(strCID)).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (null == strData || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);

	}

	public ArrayList getEntityByPID(String strPID) {
		strPID = Convert.getValue(strPID);
		if (strPID.length() == 0)
			return null;
		String strSql = new StringBuffer(getSql())
				.append(" WHERE vc_parid='").append(escape(strPID)).append(
						"' ORDER BY vc_order ASC").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.getData(strData);

		return list;
	}

	/**
	 * Counts groups that already use strGroupName under the same parent. An empty strPID matches
	 * top-level groups whose vc_parid is NULL or an empty string; any other value needs an exact
	 * parent match.
	 */
	public int isNameIn(String strPID, String strGroupName) {

		strPID = Convert.getValue(strPID);
		strGroupName = Convert.getValue(strGroupName);
		String strSql = new StringBuffer(
				"SELECT COUNT(*) FROM pub_usergroup WHERE vc_usergroupname='")
				.append(strGroupName.replaceAll("'", "''")).append("'").toString();
		if (strPID.length() == 0)
			strSql = new StringBuffer(strSql).append(
					" AND ( vc_parid is null or vc_parid='' ) ").toString();
		else
			strSql = new StringBuffer(strSql).append(" AND vc_parid='").append(
					escape(strPID)).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);
	}
	
	/**
	 * Gives the same count as the two-argument form but leaves out the row whose c_id is strID, so
	 * an existing group is not counted against its own name.
	 */
	public int isNameIn(String strID, String strPID, String strGroupName) {

		strID = Convert.getValue(strID);
		strPID = Convert.getValue(strPID);
		String strSql = new StringBuffer(
				"SELECT COUNT(*) FROM pub_usergroup WHERE c_id<> '").append(escape(strID))
				.append("' AND vc_usergroupname='")
				.append(strGroupName == null ? null : strGroupName.replaceAll("'", "''"))
				.append("'").toString();
		if (strPID.length() == 0)
			strSql = new StringBuffer(strSql).append(
					" AND ( vc_parid is null or vc_parid='' ) ").toString();
		else
			strSql = new StringBuffer(strSql).append(" AND vc_parid='").append(
					escape(strPID)).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;
		return Convert.getStringValueInt(strData[0][0]);
	}

	/**
	 * Matches the name exactly across all parents, sorted by vc_order; an empty name still runs
	 * the query.
	 */
	public ArrayList getEntityByGroupName(String strGroupName) {
		strGroupName = Convert.getValue(strGroupName);
		String strSql = new StringBuffer(getSql()).append(
				" WHERE vc_usergroupname='").append(
				strGroupName.replaceAll("'", "''")).append(
				"' ORDER BY vc_order ASC").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.getData(strData);

		return list;
	}

	public ArrayList getEntity() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = this.getData(strData);

		return list;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil becomes
	 * O''Neil, and null is returned as null.
	 */
	private String escape(String strValue) {
		return strValue == null ? null : strValue.replaceAll("'", "''");
	}

	/**
	 * Splits a comma list, trims each piece, strips one pair of surrounding single quotes, then
	 * escapes and re-quotes it: the input 'a', b'c gives 'a','b''c'. String.split drops trailing
	 * empty pieces, so a, gives 'a'.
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

		// The correlated subquery on alias a fetches the parent group's name as column 5,
		// vc_pargroupname; it is NULL when no row has that parent id.
		String strSql = "SELECT c_id,vc_usergroupname,vc_usergroupspec,vc_parid,vc_extend01,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_parid) vc_pargroupname,vc_order FROM  pub_usergroup a";

		return strSql;
	}

	/**
	 * Maps each row by position: 0 id, 1 name, 2 spec, 3 parent id, 4 extend, 5 parent name, 6
	 * order. Every column except c_id passes through Convert.getValue.
	 */
	private ArrayList getData(String[][] strData) {
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		Pub_UsergroupEntity entity = null;
		for (int i = 0; i < strData.length; i++) {
			entity = new Pub_UsergroupEntity();
			entity.setC_id(strData[i][0]);
			entity.setVc_usergroupname(Convert.getValue(strData[i][1]));
			entity.setVc_usergroupspec(Convert.getValue(strData[i][2]));
			entity.setVc_parid(Convert.getValue(strData[i][3]));
			entity.setVc_extend01(Convert.getValue(strData[i][4]));
			entity.setVc_pargroupname(Convert.getValue(strData[i][5]));
			entity.setVc_order(Convert.getValue(strData[i][6]));

			list.add(entity);
		}
		return list;
	}

}
