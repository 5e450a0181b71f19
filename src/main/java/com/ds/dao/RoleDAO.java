/*
 * Manages rows of the pub_role table: insert, update, delete by an id list, and lookups by id, by
 * name, by the default flag and in full. Each method builds SQL text, doubling single quotes in
 * values, and runs it through Manager under the app id from the constructor. Lookups share getSql
 * and getData, so the column order of the SELECT fixes the indexes getData reads. getData returns
 * null rather than an empty list when no row comes back.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.user.Pub_RoleEntity;

import java.util.ArrayList;

public class RoleDAO {
	private String dbname = "1";

	public RoleDAO(String strAppID) {
		dbname = strAppID;
	}

	public boolean doDeleteByIDs(String strIDs) {
		strIDs = Convert.getValue(strIDs);
		if (strIDs.length() == 0)
			return false;
		// quoteIDs turns 1,'2' into IN ('1','2').
		String strSql = new StringBuffer("DELETE FROM pub_role WHERE c_id IN (").append(quoteIDs(strIDs)).append(")").toString();
		boolean bl = Manager.doExcute(dbname, strSql);
		return bl;

	}

	public boolean doUpdate(Pub_RoleEntity roleEn) {
		if (null == roleEn)
			return false;
		// c_type is not among the updated columns, so a role keeps the type it was inserted with.
		// The role name has its quotes doubled by Convert.replaceString before it reaches
		// UpdateSql, while the other strings are passed as read.
		UpdateSql upsql = new UpdateSql("pub_role", new StringBuffer(" c_id='").append(escape(roleEn.getC_id())).append(
				"'").toString());
		upsql.addString("vc_rolename", Convert.replaceString(roleEn.getVc_rolename(), "'", "''"));
		upsql.addString("vc_rolespec", roleEn.getVc_rolespec());
		upsql.addString("c_default", roleEn.getC_default());
		upsql.addInt("i_webid", roleEn.getI_webid());

		boolean bl = Manager.doExcute(dbname, upsql.getSql());
		return bl;

	}

	public boolean doInsert(Pub_RoleEntity roleEn) {
		if (null == roleEn)
			return false;
		InsertSql insql = new InsertSql("pub_role");
		insql.addString("c_id", roleEn.getC_id());
		insql.addString("vc_rolename", Convert.replaceString(roleEn.getVc_rolename(), "'", "''"));
		insql.addString("c_type", roleEn.getC_type());
		insql.addString("vc_rolespec", roleEn.getVc_rolespec());
		insql.addString("c_default", roleEn.getC_default());
		insql.addInt("i_webid", roleEn.getI_webid());

		boolean bl = Manager.doExcute(dbname, insql.getSql());
		return bl;

	}

	/**
	 * Runs the full SELECT rather than COUNT(*) and returns how many rows carry strRoleName, or 0
	 * for an empty name.
	 */
	public int isNameIn(String strRoleName) {
		strRoleName = Convert.getValue(strRoleName);
		if (strRoleName.length() == 0)
			return 0;
		String strSql = new StringBuffer(getSql()).append(" WHERE vc_rolename='").append(
				strRoleName.replaceAll("'", "''")).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;

		return strData.length;

	}

	/**
	 * Works like the one-argument form but skips the role whose c_id is strID, so a role checked
	 * against its own name gives 0.
	 */
	public int isNameIn(String strID, String strRoleName) {

		strID = Convert.getValue(strID);
		strRoleName = Convert.getValue(strRoleName);
		if (strRoleName.length() == 0)
			return 0;
		String strSql = new StringBuffer(getSql()).append(" WHERE c_id<>'").append(escape(strID)).append(
				"' AND vc_rolename='").append(
				strRoleName.replaceAll("'", "''")).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		if (strData == null || strData.length == 0)
			return 0;

		return strData.length;

	}

	public Pub_RoleEntity getEntityByID(String strID) {
		strID = Convert.getValue(strID);
		if (strID.length() == 0)
			return null;
		String strSql = new StringBuffer(getSql()).append(" WHERE c_id='").append(escape(strID)).append("'").toString();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);
		if (null == list || list.size() == 0)
			return null;
		return (Pub_RoleEntity) list.get(0);

	}

	/**
	 * Default roles are the rows whose c_default is the string '1'.
	 */
	public ArrayList getDefaultRole() {
		String strSql = new StringBuffer(getSql()).append(" WHERE c_default='1' ").toString();

		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);

		return list;

	}

	public ArrayList getAllEntity() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		ArrayList list = getData(strData);

		return list;

	}

	/**
	 * Doubles single quotes for a quoted SQL literal, so a'b becomes a''b; null stays null.
	 */
	private String escape(String strValue) {
		return strValue == null ? null : strValue.replaceAll("'", "''");
	}

	/**
	 * Trims each comma piece, strips one pair of outer quotes, then escapes and quotes it; empty
	 * trailing pieces are dropped by String.split.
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
		// The column order here sets the indexes getData reads: id, name, spec, default flag, web
		// id, type.
		String strSql = "SELECT c_id,vc_rolename,vc_rolespec,c_default,i_webid,c_type FROM pub_role ";
		return strSql;
	}

	private ArrayList getData(String[][] strData) {
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		Pub_RoleEntity roleEn = null;
		for (int i = 0; i < strData.length; i++) {
			roleEn = new Pub_RoleEntity();
			roleEn.setC_id(Convert.getValue(strData[i][0]));
			roleEn.setVc_rolename(Convert.getValue(strData[i][1]));
			roleEn.setVc_rolespec(Convert.getValue(strData[i][2]));
			roleEn.setC_default(Convert.getValue(strData[i][3]));
			// i_webid is parsed to an int with Convert.getStringValueInt; the other columns go
			// through Convert.getValue.
			roleEn.setI_webid(Convert.getStringValueInt(strData[i][4]));
			roleEn.setC_type(Convert.getValue(strData[i][5]));
			list.add(roleEn);

		}

		return list;
	}

}
