/*
 * Reads the pub_roleright_def table of module rights, where each row links a right to its parent
 * through vc_parid. Queries run under the app id given to the constructor. The column order fixed
 * in getSql is id, parent id, name, which both the raw rows of getDefRight and convertData rely
 * on.
 */
package com.ds.dao;

import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_Roleright_DefEntity;

import java.util.ArrayList;

public class RightDAO {

	private String dbname = "1";

	public RightDAO(String strAppID) {

		dbname = strAppID;

	}

	public String[][] getDefRight() {
		String strSql = getSql();
		String[][] strData = Manager.doQuery(dbname, strSql);
		return strData;
	}

	/**
	 * Returns column 1, the parent id, of the row for strRightID. The result is "0" for an empty
	 * id, for "0" itself, and when no row matches.
	 */
	public String getParentRightID(String strRightID) {
		strRightID = Convert.getValue(strRightID);

		if (strRightID.length() == 0 || strRightID.equals("0"))
			return "0";
		String strSql = new StringBuffer(getSql()).append(
				" WHERE vc_modulerightid='").append(strRightID.replaceAll("'", "''")).append("'")
				.toString();
		String[][] strData = Manager.doQuery(dbname, strSql);

		if (strData == null || strData.length == 0)
			return "0";
		String strReturn = Convert.getValue(strData[0][1]);
		return strReturn;
	}

	private String getSql() {

		String strSql = "SELECT vc_modulerightid,vc_parid,vc_modulerightname FROM pub_roleright_def";
		return strSql;

	}

	/**
	 * Maps each row by the getSql column order into Pub_Roleright_DefEntity, and returns null for
	 * no rows.
	 */
	private ArrayList convertData(String[][] strData) {
		if (strData == null || strData.length == 0)
			return null;
		ArrayList list = new ArrayList();
		Pub_Roleright_DefEntity defEn = null;
		for (int i = 0; i < strData.length; i++) {
			defEn = new Pub_Roleright_DefEntity();
			defEn.setVc_modulerightid(Convert.getValue(strData[i][0]));
			defEn.setVc_parid(Convert.getValue(strData[i][1]));
			defEn.setVc_modulerightname(Convert.getValue(strData[i][2]));
			list.add(defEn);
		}

		return list;
	}

}
