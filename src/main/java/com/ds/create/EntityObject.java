/*
 * Holds the settings that CreateFile.createFile reads to generate classes: the output base path,
 * the package for each generated kind of class, and the table and class names. Every field starts
 * as an empty string and is reached through a plain get/set pair. The table, entity, DAO and BLF
 * names are comma-separated lists that createFile pairs by position.
 */
package com.ds.create;

/**
 * <p>
 * Title:EntityObject
 * </p>
 * <p>
 * Description:定义实体类属性
 * </p>
 */
public class EntityObject {
	public EntityObject(){
		
	}
	//系统包路径前缀
	private String strSysPackage = "";
	//实体包路径
	private String strEntityPackage = "";
	//DAO对象类包路径
	private String strDAOPackage = "";
	//BLF对象类包路径
	private String strBLFPackage = "";
	//实体名称
	private String strEntityName = "";
	//DAO对象类名称
	private String strDAOName = "";
	//BLF对象类名称
	private String strBLFName = "";
	//生成路径
	private String strPath = "";
	/**
	 * Comma-separated table names, paired by position with the entity, DAO and BLF name lists,
	 * which must have the same number of entries.
	 */
	private String strTableName = "";

	public String getSysPackage() {
		return strSysPackage;
	}

	/**
	 * Writes strSysPackage, the value that getSysPackage returns, even though the setter's name
	 * differs from the getter's.
	 */
	public void setPackage(String strSysPackage) {
		this.strSysPackage = strSysPackage;
	}

	public String getEntityPackage() {
		return strEntityPackage;
	}

	public void setEntityPackage(String strEntityPackage) {
		this.strEntityPackage = strEntityPackage;
	}

	public String getDAOPackage() {
		return strDAOPackage;
	}

	public void setDAOPackage(String strDAOPackage) {
		this.strDAOPackage = strDAOPackage;
	}

	public String getBLFPackage() {
		return strBLFPackage;
	}

	public void setBLFPackage(String strBLFPackage) {
		this.strBLFPackage = strBLFPackage;
	}

	public String getEntityName() {
		return strEntityName;
	}

	public void setEntityName(String strEntityName) {
		this.strEntityName = strEntityName;
	}

	public String getDAOName() {
		return strDAOName;
	}

	public void setDAOName(String strDAOName) {
		this.strDAOName = strDAOName;
	}

	public String getBLFName() {
		return strBLFName;
	}

	public void setBLFName(String strBLFName) {
		this.strBLFName = strBLFName;
	}

	public String getPath() {
		return strPath;
	}

	public void setPath(String strPath) {
		this.strPath = strPath;
	}
	
	public String getTableName() {
		return strTableName;
	}

	public void setTableName(String strTableName) {
		this.strTableName = strTableName;
	}
}
