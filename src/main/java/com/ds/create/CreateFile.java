/*
 * Generates an entity class, a DAO class and a BLF class for each table in a list of database
 * tables. createFile splits the comma-separated table and class names from an EntityObject and
 * pairs them by position. For each table it reads the columns through getFieldArray, which queries
 * the table on the database named at construction and maps each column type to a code with
 * getColumnType. The resulting name/code table feeds CreateEntity and CreateDAO, and qualify
 * builds the qualified entity and DAO names that CreateDAO and CreateBLF receive.
 */
package com.ds.create;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.sys.SysInit;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

public class CreateFile {
	public static final int ORACLE = 1;
	public static final int MSSQL = 2;
	public static final int DB2 = 3;
	public static final int SYBASE = 4;
	public static final int MYSQL = 5;
	private String dbname="";
	/**
	 * 创建件文件引用对象
	 */
	public CreateFile(){
		// init runs before SysInit.dbname is read, and every later connection uses the name
		// captured here.
		SysInit.init();
		dbname = SysInit.dbname;
	}
	/**
	 * @return Connection
	 */
	private Connection getConnection(){
		return Manager.getConnection(dbname);		
	}
	/**
	 * 
	 * @param strTypeName 数据库字段类型名
	 * @return 字段类型(1=int,2=varchar2,4=float,5=clob,6=double)
	 */
	private String getColumnType(String strTypeName){
		strTypeName = Convert.getValue(strTypeName).toLowerCase();
		if(strTypeName.length() == 0){
			return null; 
		}		
		String strReturn = ""; 
		// The checks run in turn, but the type names are distinct, so at most one matches. For
		// example, "VARCHAR2" lowercases to "varchar2" and gives "2", and "NUMBER" gives "1". Any
		// other non-blank type name gives the empty string rather than null.
		if(strTypeName.equals("varchar") || strTypeName.equals("varchar2") || strTypeName.equals("char")||strTypeName.equals("text")){
			strReturn = "2";
		}
		if(strTypeName.equals("int") || strTypeName.equals("number") || strTypeName.equals("integer") || strTypeName.equals("smallint") || strTypeName.equals("bit")){
			strReturn = "1";
		}
		if(strTypeName.equals("float")){
			strReturn = "4";
		}
		if(strTypeName.equals("double")){
			strReturn = "6";
		}
		if(strTypeName.equals("clob")){
			strReturn = "5";
		}
		return strReturn;
	}	
	/**
	 * 获取数据库表的字段
	 * @param strTableName
	 * @return strReturn[0] = name, strReturn[1] = type
	 */
	private String[][] getFieldArray(String strTableName){
		strTableName = Convert.getValue(strTableName);
		if(strTableName.length() == 0){
			return null;
		}
		String[][] strReturn = null;
		
		Connection conn = getConnection();
		if(conn == null){
			System.out.println(" conn is null ");
			return null;
		}
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		try{
			stmt = conn.createStatement();
			// The query runs only for its result metadata and no rows are read; column names are
			// lowercased and types pass through getColumnType.
			rs = stmt.executeQuery("SELECT * FROM "+strTableName);
			//获得结果集对象
			rsmd = rs.getMetaData();
			//获得列数
			int count = rsmd.getColumnCount();
			String[][] strField = new String[count][2];
			String strTemp = "";
			if(count > 0){
				for(int i=1;i<=count;i++){
					strField[i-1][0] = Convert.getValue(rsmd.getColumnName(i)).toLowerCase();
					strTemp = rsmd.getColumnTypeName(i);
					strField[i-1][1] = getColumnType(strTemp);
				}
			}
			strReturn = strField;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close.
			try{
				if(rs != null){
					rs.close();
				}
				rs = null;
			}catch(Exception e){
				LogWriter.error("[getFieldArray] rs close error", CreateFile.class);
				rs=null;
			}
			try{
				if(stmt != null){
					stmt.close();
				}
				stmt = null;
			}catch(Exception e){
				LogWriter.error("[getFieldArray] stmt close error", CreateFile.class);
				stmt=null;
			}
			try{
				if(conn != null){
					conn.close();	
				}
				conn = null;
			}catch(Exception e){
				LogWriter.error("[getFieldArray] conn close error", CreateFile.class);
				conn=null;
			}
		}
		return strReturn;
	}	

	/**
	 * 创建文件
	 * @param objectEn 创建文件相关信息对象
	 * @return
	 */
	public boolean createFile(EntityObject objectEn){
		if(objectEn == null){
			return false;
		}
		String strPath = objectEn.getPath();
		//路径的\替换成/
		strPath = Convert.replaceString(strPath, "\\", "/");
		strPath = strPath.replaceAll("//", "/");
		if(!strPath.endsWith("/")){
			strPath += "/";
		}
		strPath += "JavaSource/";
		String strEntityPak = objectEn.getEntityPackage();
		String strDaoPak = objectEn.getDAOPackage();
		String strBlfPak = objectEn.getBLFPackage();
		String strTableName = objectEn.getTableName();
		String strEntityName = objectEn.getEntityName();
		String strDaoName = objectEn.getDAOName();
		String strBlfName = objectEn.getBLFName();
		
		// The four lists are matched by index, so entry i of each names a table and the classes
		// generated from it together; for example, tables "user,role" pair with entities
		// "User,Role".
		String[] strTbArr = strTableName.split(",");
		String[] strEnArr = strEntityName.split(",");
		String[] strDaoArr = strDaoName.split(",");
		String[] strBlfArr = strBlfName.split(",");
		
		if(strTbArr == null || strTbArr.length == 0){
			return false;
		}
		if(strEnArr == null || strDaoArr == null || strBlfArr == null){
			return false;
		}
		// Differing counts stop the method before any file is written.
		if(strTbArr.length == strEnArr.length && strTbArr.length == strDaoArr.length && strTbArr.length == strBlfArr.length){
			;
		}else{
			System.out.println("表名、实体类名、DAO类名、BLF类名对象长度不一致！");
			return false;
		}
		
		String strTemp = "";
		String[][] strField = null;

		CreateEntity createEntity = new CreateEntity();// 实例化 创建实体类方法 对象
		CreateDAO createDao = new CreateDAO();// 实例化 创建DAO类方法 对象
		CreateBLF createblf = new CreateBLF();// 实例化 创建BLF类方法 对象
		boolean bl = true;
		
		for(int i=0;i<strTbArr.length;i++){
			strTemp = Convert.getValue(strTbArr[i]);
			// A blank table entry is skipped without setting the result to false.
			if(strTemp.length() == 0){
				continue;
			}
			strField = getFieldArray(strTemp);
			if(strField == null || strField.length == 0){
				System.out.println(strTemp+"表没有创建字段！");
				bl = false;
				continue;
			}
			// The generators' own return values are not checked, so a failed write does not change
			// the result.
			createEntity.createEntityFile(strEnArr[i], strField, strEntityPak, strPath);
			// The DAO and BLF refer to the entity and DAO classes by their qualified names.
			createDao.createDAOFile(strDaoArr[i], strField, strDaoPak, strTemp, qualify(strEntityPak, strEnArr[i]), strPath);
			createblf.createBLFFile(strBlfArr[i], strBlfPak, qualify(strDaoPak, strDaoArr[i]), qualify(strEntityPak, strEnArr[i]), strPath);
		}

		// False when a table has no fields (or does not exist); the other tables are still written.
		return bl;
	}

	/**
	 * Joins a package and a trimmed class name; for example, "com.ds.dao" and " UserDAO" give
	 * "com.ds.dao.UserDAO". With an empty package only the trimmed name is returned.
	 */
	private static String qualify(String strPackage, String strName) {
		strPackage = Convert.getValue(strPackage);
		return strPackage.length() == 0 ? strName.trim() : strPackage + "." + strName.trim();
	}

	public static void main(String[] arg) {
	}
}
