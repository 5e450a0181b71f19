/*
 * Manages the picturetype table, whose rows belong to a web id and are soft-deleted by setting
 * b_trashed to 1. Inserts and updates are built with InsertSql and UpdateSql and run through
 * Manager.doExcute on the database named in the constructor. Reads append a WHERE clause to
 * getSql, run it with Manager.doQuery, and getEntity maps each row to a PicturetypeEntity. Name
 * and web-id lookups skip trashed types, but getEntityByID and getIDByName do not.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;
import com.ds.entity.resource.PicturetypeEntity;

import java.util.ArrayList;

public class PictureTypeDAO {
	private String dbname = "1";

	public PictureTypeDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 更新到删除状态
	 * 
	 * @param nID
	 * @return
	 */
	public boolean doUpdateToDelState(int nID) {
		// The row stays in the table. No check is made that the id exists, so the result is only
		// what Manager.doExcute reports.
		String strSql = new StringBuffer("UPDATE picturetype SET b_trashed=1 WHERE i_id=").append(nID).toString();
		boolean blReturn = Manager.doExcute(this.dbname, strSql);
		return blReturn;
	}

	/**
	 * 执行插入操作--执行正常返回true,否则false
	 * 
	 * @param typeEn
	 * @return
	 */
	public boolean doInsert(PicturetypeEntity typeEn) {
		if (typeEn == null) {
			return false;
		} else {
			InsertSql insql = new InsertSql("picturetype");
			insql.addString("vc_name", typeEn.getVc_name());
			insql.addInt("b_trashed", typeEn.getB_trashed());
			insql.addString("vc_typeinfo", typeEn.getVc_typeinfo());
			insql.addString("vc_userid", typeEn.getVc_userid());
			insql.addInt("i_webid", typeEn.getI_webid());
			insql.addString("vc_username", typeEn.getVc_username());
			insql.addString("c_time", typeEn.getC_time());
			// i_id is not set, so the database supplies it; getIDByName can look the id up
			// afterwards by name and web id.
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
	public boolean doUpdate(PicturetypeEntity typeEn) {
		// Matches on both id and web id, so the caller sets both; a type cannot be edited through
		// another site's id.
		UpdateSql upsql = new UpdateSql("picturetype", new StringBuffer("i_id=").append(typeEn.getI_id())
				.append(" AND i_webid=").append(typeEn.getI_webid()).toString());
		// Only these three columns change; b_trashed, vc_userid and c_time keep their stored
		// values. typeEn is read without a null check.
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
		// With same-named rows 4 and 9 on one web id, MAX returns 9, and trashed rows are
		// included. strName is not normalized, so a null name cannot be used here.
		String strSql = new StringBuffer("SELECT MAX(i_id) FROM picturetype WHERE vc_name='")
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
	public PicturetypeEntity getEntityByID(int nID) {
		// No b_trashed filter, so a type passed to doUpdateToDelState is still returned by its id.
		String strSql = new StringBuffer(getSql()).append(" WHERE i_id=").append(nID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (PicturetypeEntity) list.get(0);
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
	public PicturetypeEntity getEntityByName(String strName, int nWebID) {
		strName = Convert.getValue(strName);
		// The name is normalized and single quotes doubled before it goes into the literal;
		// trashed types are excluded.
		String strSql = new StringBuffer(getSql()).append(" WHERE vc_name='").append(strName.replaceAll("'", "''"))
				.append("' AND  b_trashed=0 AND i_webid=").append(nWebID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);

		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (PicturetypeEntity) list.get(0);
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
		// Null, not an empty list, comes back when the web id has no untrashed types.
		ArrayList list = getEntity(strData);
		return list;
	}

	/**
	 * 获取实体的sql语句
	 * 
	 * @return
	 */
	private String getSql() {
		// b_trashed and i_webid are not selected, so getEntity leaves those fields unset on every
		// entity it returns.
		String strSql = "SELECT i_id,vc_name,vc_typeinfo,vc_username,c_time,vc_userid FROM picturetype ";
		return strSql;
	}

	/**
	 * 获取实体集合
	 * 
	 * @param strData
	 * @return
	 */
	private ArrayList getEntity(String[][] strData) {
		// An empty result gives null rather than an empty list, so every caller tests for null
		// first.
		if ((strData == null) || (strData.length == 0)) {
			return null;
		}
		ArrayList list = new ArrayList();
		PicturetypeEntity typeEn = null;
		for (int i = 0; i < strData.length; i++) {
			typeEn = new PicturetypeEntity();
			// Indexes 0 to 5 must stay in step with the column order in getSql.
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
