/*
 * Reads and writes rows of the attach table in the database named by the id given to the
 * constructor. doInsert builds the statement with InsertSql and runs it through Manager.doExcute.
 * Each read appends a WHERE clause to getSql, runs it with Manager.doQuery and passes the string
 * grid to getEntity, which maps every row to an AttachEntity by column position. Single-row
 * lookups return the first mapped entity, or null when nothing matches.
 */
package com.ds.dao.resource;

import com.ds.common.util.Convert;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.resource.AttachEntity;

import java.util.ArrayList;

public class AttachDAO {
	/**
	 * Database name passed to every Manager call; the constructor always replaces this default.
	 */
	private String dbname = "1";

	public AttachDAO(String strAppID) {
		dbname = strAppID;
	}

	/**
	 * 执行插入操作--执行正常返回true,否则false
	 * 
	 * @param entity
	 * @return
	 */
	public boolean doInsert(AttachEntity entity) {
		if (entity == null) {
			return false;
		} else {
			InsertSql insql = new InsertSql("attach");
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
			// The boolean from Manager.doExcute is returned as is; i_id is not among the columns
			// given, so the row's id comes from the database.
			boolean bl = Manager.doExcute(dbname, insql.getSql());
			return bl;
		}
	}

	/**
	 * 获取最大ID值
	 * 
	 * @return
	 */
	public int getMaxID() {
		String strSql = "SELECT MAX(i_id) FROM attach ";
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
	 * 通过fileName获取实体，若不存在返回null
	 * 
	 * @param strFileName
	 * @return
	 */
	public AttachEntity getEntityByFilename(String strFileName) {
		// The name is normalized before the emptiness check, and an empty name returns null
		// without running a query.
		strFileName = Convert.getValue(strFileName);
		if (strFileName.length() == 0) {
			return null;
		}
		// Single quotes are doubled before the name goes into the literal, so it's becomes it''s
		// in the WHERE clause; if several rows share the file name, only the first is returned.
		String strSql = new StringBuffer(getSql()).append(" WHERE vc_filename='")
				.append(strFileName.replaceAll("'", "''")).append("'").toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (AttachEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 通过id值获取实体，若不存在返回null
	 * 
	 * @param nID
	 * @return
	 */
	public AttachEntity getEntityByID(int nID) {
		// No b_trashed condition here, so trashed rows are found as well.
		String strSql = new StringBuffer(getSql()).append(" WHERE i_id=").append(nID).toString();
		String[][] strData = Manager.doQuery(this.dbname, strSql);
		ArrayList list = getEntity(strData);
		if ((list != null) && (list.size() != 0)) {
			return (AttachEntity) list.get(0);
		}
		return null;
	}

	/**
	 * 获取实体的sql语句
	 * 
	 * @return
	 */
	private String getSql() {
		// getEntity reads columns by index in this order: i_typeid is index 5 and vc_userid is
		// index 6, which is not the order doInsert adds them.
		String strSql = "SELECT i_id,vc_name,vc_filename,b_trashed,vc_fileinfo,i_typeid, vc_userid,vc_filesize,vc_filetype,c_time,i_webid  FROM attach ";
		return strSql;
	}

	/**
	 * 获取实体集合
	 * 
	 * @param strData
	 * @return
	 */
	private ArrayList getEntity(String[][] strData) {
		// Returns null, not an empty list, when there is no data, so callers test for null before
		// calling size.
		if ((strData == null) || (strData.length == 0)) {
			return null;
		}
		ArrayList list = new ArrayList();
		AttachEntity entity = null;
		for (int i = 0; i < strData.length; i++) {
			entity = new AttachEntity();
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
