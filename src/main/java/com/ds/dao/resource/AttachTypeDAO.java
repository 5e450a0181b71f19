/*
 * Manages the attachtype table, where each type row belongs to a web id and deletion only sets
 * b_trashed to 1, so lookups filtering on b_trashed=0 stop seeing it. Inserts and updates are
 * built with InsertSql and UpdateSql and run through Manager.doExcute against the database name
 * given to the constructor. Reads append a WHERE clause to getSql, run it with Manager.doQuery,
 * and getEntity maps each row to an AttachtypeEntity.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.resource.AttachtypeEntity;

import java.util.ArrayList;

public class AttachTypeDAO {
	private String dbname = "1";

	public AttachTypeDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 更新到删除状态
	 * 
	 * @param nID
	 * @return
	 */
	public boolean doUpdateToDelState(int nID) {
		// Soft delete: the row stays in the table. Nothing checks that the id exists, so the
		// result is only what Manager.doExcute reports.
		String strSql = new StringBuffer("UPDATE attachtype SET b_trashed=1 WHERE i_id=").append(nID).toString();
		boolean blReturn = Manager.doExcute(this.dbname, strSql);
		return blReturn;
	}

	/**
	 * 执行插入操作--执行正常返回true,否则false
	 * 
	 * @param typeEn
	 * @return
	 */
	public boolean doInsert(AttachtypeEntity typeEn) {
		if (typeEn == null) {
			return false;
		} else {
			InsertSql insql = new InsertSql("attachtype");
			insql.addString("vc_name", typeEn.getVc_name());
			insql.addInt("b_trashed", typeEn.getB_trashed());
			insql.addString("vc_typeinfo", typeEn.getVc_typeinfo());
			insql.addString("vc_userid", typeEn.getVc_userid());
			insql.addInt("i_webid", typeEn.getI_webid());
			insql.addString("vc_username", typeEn.getVc_username());
			insql.addString("c_time", typeEn.getC_time());
			boolean blReturn = Manager.doExcute(this.dbname, insql.getSql());
			return blReturn;
		}
	}

	/**
	 * 更新信息
	 * 
	 * @param typeEn
	 * @return
	 */
	public boolean doUpdate(AttachtypeEntity typeEn) {
		// The condition needs both i_id and i_webid to match, so an entity carrying another web id
		// updates no row. typeEn is read without a null check.
		UpdateSql upsql = new UpdateSql("attachtype", new StringBuffer("i_id=").append(typeEn.getI_id())
				.append(" AND i_webid=").append(typeEn.getI_webid()).toString());
		// Only the name, type info and user name change; b_trashed, vc_userid and c_time keep
		// their stored values.
		upsql.addString("vc_name", typeEn.getVc_name());
		upsql.addString("vc_typeinfo", typeEn.getVc_typeinfo());
		upsql.addString("vc_username", typeEn.getVc_username());
		boolean bl = Manager.doExcute(this.dbname, upsql.getSql());
		return bl;
	}

	/**
	 * 通过类型名称和网站id获得id值，若同名则取ID最大值
	 * 
	 * @param strName
	 * @param nWebID
	 * @return
	 */
	public int getIDByName(String strName, int nWebID) {
		// There is no b_trashed condition, so trashed types still count; with same-named rows 4
		// and 9 on one web id, MAX returns 9. strName is not normalized first, so it must not be
		// null.
		String strSql = new StringBuffer("SELECT MAX(i_id) FROM attachtype WHERE vc_name='")
				.append(strName.replaceAll("'", "''")).append("' AND i_webid=").append(nWebID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		// A null result or no rows gives 0.
		if ((strData != null) && (strData.length != 0)) {
			return Convert.getStringValueInt(strData[0][0]);
		}
		return 0;
	}

	/**
	 * 类型id获取实体，若不存在返回null
	 * 
	 * @param nID
	 * @return
	 */
	public AttachtypeEntity getEntityByID(int nID) {
		// Trashed types are filtered out, so after doUpdateToDelState the same id returns null.
		String strSql = new StringBuffer(getSql()).append(" WHERE b_trashed=0 AND i_id=").append(nID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (AttachtypeEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 类型名称和网站ID获取类型实体，若不存在返回null
	 * 
	 * @param strName
	 * @param nWebID
	 * @return
	 */
	public AttachtypeEntity getEntityByName(String strName, int nWebID) {
		strName = Convert.getValue(strName);
		// The name is normalized and its quotes doubled, as in getIDByName, but here trashed rows
		// are excluded.
		String strSql = new StringBuffer(getSql()).append(" WHERE vc_name='").append(strName.replaceAll("'", "''"))
				.append("' AND  b_trashed=0 AND i_webid=").append(nWebID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);

		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (AttachtypeEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 通过WebID获取实体,若不存在，返回null
	 * 
	 * @param nWebID
	 * @return
	 */
	public ArrayList getEntityByWebID(int nWebID) {
		String strSql = new StringBuffer(getSql()).append(" WHERE b_trashed=0 AND i_webid=").append(nWebID)
				.toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		// The result is null, not an empty list, when the web id has no untrashed types.
		ArrayList list = getEntity(strData);
		return list;
	}

	/**
	 * 获取实体的sql语句
	 * 
	 * @return
	 */
	private String getSql() {
		// Neither b_trashed nor i_webid is selected, so getEntity never sets those fields on the
		// entities it builds.
		String strSql = "SELECT i_id,vc_name,vc_typeinfo,vc_username,c_time,vc_userid FROM attachtype ";
		return strSql;
	}

	/**
	 * 获取实体集合
	 * 
	 * @param strData
	 * @return
	 */
	private ArrayList getEntity(String[][] strData) {
		// Indexes 0 to 5 follow the column order in getSql; a column added there needs its index
		// read here too.
		if ((strData == null) || (strData.length == 0)) {
			return null;
		}
		ArrayList list = new ArrayList();
		AttachtypeEntity typeEn = null;
		for (int i = 0; i < strData.length; i++) {
			typeEn = new AttachtypeEntity();
			typeEn.setI_id(Convert.getStringValueInt(strData[i][0]));
			typeEn.setVc_name(Convert.getValue(strData[i][1]));
			typeEn.setVc_typeinfo(Convert.getValue(strData[i][2]));
			typeEn.setVc_username(Convert.getValue(strData[i][3]));
			typeEn.setC_time(Convert.getValue(strData[i][4]));
			typeEn.setVc_userid(Convert.getValue(strData[i][5]));
			list.add(typeEn);
		}
		return list;
	}

}
