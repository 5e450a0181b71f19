/*
 * Holds one DBManager connection as a manual transaction: the constructor turns autocommit off,
 * select, execute and doClob all run on that connection, and commitTransaction or
 * rollbackTransaction ends it by committing or rolling back, restoring autocommit and passing the
 * connection to DBManager.freeConnection. Callers therefore run their statements first and finish
 * with one of the two ending calls. Failures are logged through LogWriter and reported through
 * return values instead of being thrown.
 */
package com.ds.dblib.core;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.CLOB;

/**
 * 内部事务控制实现类
 */
public class DBTransaction{
	
	/**
	 * Shared by every method; after commit or rollback it still refers to the released connection,
	 * so one object serves one transaction.
	 */
	private Connection conn = null;

	public DBTransaction(String dbName) {
		conn = DBManager.getConnection(dbName);
		// A failure to switch autocommit off is only logged, so the object is still built.
		try{
			// autocommit 设为false，手动进行事务控制
			if(conn.getAutoCommit()==true) conn.setAutoCommit(false);
		}catch(SQLException e){
			LogWriter.error(
				new StringBuffer().
					append("[dblib] DBTransaction SQLException Error : ").
					append(e).
					toString(),DBTransaction.class
			);
		}
	}
	
	/**
	 * @see Select查询方法
 	 */
	public String[][] select(String sql){
	
		String[][] strResult = null;
		Statement stmt = null;
	    ResultSet rs = null;
	    
		try {
			LogWriter.debug(sql);
			// A scroll-insensitive cursor allows the row count to be read with last() and getRow()
			// and the cursor then rewound with first().
			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    		rs = stmt.executeQuery(sql);
	    	
	    		ResultSetMetaData rsMeta = rs.getMetaData();
	    	
	    		int intColCount = rsMeta.getColumnCount();
	    	
	    		int intRowCount = 0;
	    		// For 3 rows and 2 columns, next() succeeds, last() moves to row 3, getRow() gives
	    		// 3, first() returns to row 1, and the loops fill a 3x2 array.
	    		if(rs.next()){
	    			rs.last();
	    			intRowCount = rs.getRow();
	    		}
	    		// No rows gives an empty String[0][columns] array rather than null; null is
	    		// returned only when an exception is caught.
	    		if(intRowCount == 0){
	    			strResult = new String[intRowCount][intColCount];
	    			return strResult;
	    		}else{
	    			rs.first();
	    		}
	    	
	    		if(intRowCount > 0 && intColCount > 0){
	    			strResult = new String[intRowCount][intColCount];

					for(int row=0;row<intRowCount;row++){
			
						for(int col=0;col<intColCount;col++){
							try{
								String string = null;
								int position = col + 1;
								// CLOB columns are read through DBManager.readClob and all other
								// columns through getString; a SQLException on one cell leaves
								// only that cell null.
								switch(rsMeta.getColumnType(position)) {
									case oracle.jdbc.OracleTypes.CLOB:
										string = DBManager.readClob(rs.getClob(position));
										break;
									default:
										string = rs.getString(position);
								}
								strResult[row][col] = string;
							}catch (SQLException e){
								strResult[row][col] = null;
							}
						}
						// Advancing after each row keeps the cursor in step with row, and running
						// out of rows ends the loop.
						if(rs.next()){
							continue;
						}else{
							break;
						}	
					}
	    		}
		} catch (Exception e) {
			LogWriter.error(
				new StringBuffer().
					append("[dblib] select Exception Error : ").
					append(sql).
					append(e).
					toString(),
				DBTransaction.class
			);
			strResult = null;
		} finally {
			DBManager.freeResultSet(rs);
			DBManager.freeStatement(stmt);
		}
		return strResult;
	}
	
	/**
	 * @see 通用执行语句
	 */
	public boolean execute(String sql) {

		Statement stmt = null;

		// Text shorter than six characters is refused without touching the database, so "DROP" (4
		// characters) returns false.
		if(sql == null || sql.length() < 6) {

			LogWriter.debug(
				new StringBuffer().
					append("[dblib] execute SQLException Error : ").
					append(sql).
					toString(),
				DBTransaction.class
			);
			return false;
		}else {
			// A failed statement returns false but is not rolled back here; ending the transaction
			// is left to the caller.
			try {
				stmt = conn.createStatement();
				LogWriter.debug(sql);
				stmt.executeUpdate(sql);
			} catch (SQLException e) {
				LogWriter.error(
					new StringBuffer().
						append("[dblib] execute SQLException Error : ").
						append(sql).
						append(e).
						toString(),
					DBTransaction.class
				);
				return false;
			} finally {
				DBManager.freeStatement(stmt);
			}
		}
		return true;
	}
	
	/**
	 * @see 数据库的相关处理
	 * @return 写入失败时为false，调用者应回滚事务
	 */
	public boolean doClob(String strAppID,String[] strFieldName,String[] strFieldValue,String strTableName,String strWhere){
		//判断参数是否符合条件
		if(strAppID == null || strAppID.trim().length() == 0){
			LogWriter.debug(" doClob:strAppID is null . ", DBTransaction.class);
			return false;
		}
		
		// Names and values pair by index, so the two arrays must have equal length.
		if(strFieldName == null || strFieldValue == null || strFieldName.length != strFieldValue.length ){
			LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ", DBTransaction.class);
			return false;
		}
		
		if(strTableName == null || strTableName.trim().length() == 0){
			LogWriter.debug(" doClob:strTableName is null . ", DBTransaction.class);
			return false;
		}
		
		if(strWhere == null || strWhere.trim().length() == 0){
			LogWriter.debug(" doClob:strWhere is null . ", DBTransaction.class);
			return false;
		}
		
		//生成语句
		String strSql = " SELECT ";
		
		//字段部分
		String strTemp = "";
		for(int i=0;i<strFieldName.length;i++){
			if(strFieldName[i] != null && strFieldName.length > 0){
				strTemp += ( (strTemp.length() == 0)?( strFieldName[i] ) : ( "," + strFieldName[i] ) );
			}
		}
		strSql += strTemp + " FROM " + strTableName;
		
		// strWhere is appended with no separator and must begin with a space: fields {"C1","C2"},
		// table "T" and " WHERE ID=1" give " SELECT C1,C2 FROM T WHERE ID=1 FOR UPDATE".
		strSql += strWhere;
		
		// FOR UPDATE locks the matched rows so their CLOB locators can be written within this
		// transaction.
		strSql += " FOR UPDATE";
		
		LogWriter.debug(
			new StringBuffer().
				append(" clob sql : ").
				append(strSql).
				toString()
		);
		
		Statement stmt = null;
		ResultSet rs = null;
		try{
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);
			String strBLOBContent = "";
			CLOB clob=null;
			// Every matched row receives the same values; value i goes into result column i+1, and
			// a null CLOB in that column is skipped.
			while (rs.next()){
				for(int i=0;i<strFieldValue.length;i++){
					clob=(oracle.sql.CLOB)rs.getClob(i+1);
					if(clob != null){	
						BufferedWriter os = new BufferedWriter(clob.getCharacterOutputStream());
						strBLOBContent=Convert.getValue(strFieldValue[i]);
						os.write(strBLOBContent);
						os.close();
					}
				}   
			}
		}catch(Exception ex){
			LogWriter.error(
				new StringBuffer().
					append(" doClob error! \n ").
					append(ex.getMessage()).
					toString(),
				DBTransaction.class
			);
			return false;
		}finally{
			DBManager.freeResultSet(rs);
			DBManager.freeStatement(stmt);
		}
		return true;
	}
	
	//事务处理方法
	public boolean commitTransaction(){
		if(conn==null) return false;
		
		// If commit fails the work is rolled back, and the finally block releases the connection
		// in either case.
		try {
			conn.commit();
			if(conn.getAutoCommit()==false) conn.setAutoCommit(true);
		} catch (SQLException e) {
			LogWriter.error(
				new StringBuffer().
					append("[dblib] commitTransaction SQLException Error : ").
					append(e).
					toString(),
				DBTransaction.class
			);
			rollbackTransaction();
			return false;
		}finally{
			DBManager.freeConnection(conn);
		}
		return true;
	}
	
	public void rollbackTransaction(){
		if(conn==null) return;
		
		try{
			conn.rollback();
			if(conn.getAutoCommit()==false) conn.setAutoCommit(true);
		}catch(SQLException e){
			LogWriter.error(
				new StringBuffer().
					append("[dblib] rollbackTransaction SQLException Error : ").
					append(e).
					toString(),
				DBTransaction.class
			);
		}finally{
			DBManager.freeConnection(conn);
		}
	}
}
