/*
 * Stores and looks up rows of the picture table in the database named by the constructor's id.
 * doInsert fills an InsertSql from a PictureEntity and runs it with Manager.doExcute. Reads append
 * a WHERE clause to getSql, run it with Manager.doQuery, and getEntity maps each row to a
 * PictureEntity by position. The id lookup skips trashed rows while the file-name lookup does not.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.PictureEntity;

import java.util.ArrayList;

public class PictureDAO {
	/**
	 * Database name used by every Manager call; the constructor always overwrites this default.
	 */
	private String dbname = "1";

	public PictureDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 获取最大ID值
	 * 
	 * @return
	 */
	public int getMaxID() {
		String strSql = "SELECT MAX(i_id) FROM picture ";
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		// A null result or no rows gives 0; otherwise the first cell of the first row is converted
		// to an int.
		if ((strData != null) && (strData.length != 0)) {
			return Convert.getStringValueInt(strData[0][0]);
		} else {
			return 0;
		}
	}

	/**
	 * 执行插入操作--执行正常返回true,否则false
	 * 
	 * @param entity
	 * @return
	 */
	public boolean doInsert(PictureEntity entity) {
		if (entity == null) {
			return false;
		} else {
			InsertSql insql = new InsertSql("picture");
			insql.addString("vc_name", entity.getVc_name());
			insql.addString("vc_filename", entity.getVc_filename());
			insql.addInt("b_trashed", entity.getB_trashed());
			insql.addString("vc_fileinfo", entity.getVc_fileinfo());
			insql.addString("vc_filesize", entity.getVc_filesize());
			insql.addString("vc_filetype", entity.getVc_filetype());
			insql.addString("vc_userid", entity.getVc_userid());
			insql.addInt("i_typeid", entity.getI_typeid());
			insql.addString("c_time", entity.getC_time());
			insql.addInt("i_webid", entity.getI_webid());
			// i_id is not among the columns given, so the row's id is left to the database.
			boolean bl = Manager.doExcute(this.dbname, insql.getSql());
			return bl;
		}
	}

	/**
	 * 通过id值获取实体，若不存在返回null
	 * 
	 * @param nID
	 * @return
	 */
	public PictureEntity getEntityByID(int nID) {
		// b_trashed=0 means a trashed picture comes back as null even when its id exists.
		String strSql = new StringBuffer(getSql()).append(" WHERE b_trashed=0 AND i_id=").append(nID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (PictureEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 通过fileName获取实体，若不存在返回null
	 * 
	 * @param strFileName
	 * @return
	 */
	public PictureEntity getEntityByFilename(String strFileName) {
		// The name is normalized before the emptiness check; an empty name returns null with no
		// query.
		strFileName = Convert.getValue(strFileName);
		if (strFileName.length() == 0) {
			return null;
		}
		// Quotes are doubled so a name like it's is written as it''s in the literal. There is no
		// b_trashed condition, and only the first matching row is returned.
		String strSql = new StringBuffer(getSql()).append(" WHERE vc_filename='")
				.append(strFileName.replaceAll("'", "''")).append("'").toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (PictureEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 获取实体的sql语句
	 * 
	 * @return
	 */
	private String getSql() {
		// There is no trailing space after the table name, so every appended clause begins with a
		// space.
		String strSql = "SELECT i_id,vc_name,vc_filename,b_trashed,vc_fileinfo,i_typeid,vc_userid,vc_filesize,vc_filetype,c_time,i_webid FROM picture";
		return strSql;
	}

	/**
	 * 获取实体集合
	 * 
	 * @param strData
	 * @return
	 */
	private ArrayList getEntity(String[][] strData) {
		// Returns null, not an empty list, when there is no data.
		if ((strData == null) || (strData.length == 0)) {
			return null;
		}
		ArrayList list = new ArrayList();
		PictureEntity entity = null;
		for (int i = 0; i < strData.length; i++) {
			entity = new PictureEntity();
			// Each index follows the column order in getSql, for example i_typeid at 5 and
			// vc_userid at 6.
			entity.setI_id(Convert.getStringValueInt(strData[i][0]));
			entity.setVc_name(Convert.getValue(strData[i][1]));
			entity.setVc_filename(Convert.getValue(strData[i][2]));
			entity.setB_trashed(Convert.getStringValueInt(strData[i][3]));
			entity.setVc_fileinfo(Convert.getValue(strData[i][4]));
			entity.setI_typeid(Convert.getStringValueInt(strData[i][5]));
			entity.setVc_userid(Convert.getValue(strData[i][6]));
			entity.setVc_filesize(Convert.getValue(strData[i][7]));
			entity.setVc_filetype(Convert.getValue(strData[i][8]));
			entity.setC_time(Convert.getValue(strData[i][9]));
			entity.setI_webid(Convert.getStringValueInt(strData[i][10]));
			list.add(entity);
		}
		return list;
	}
}
