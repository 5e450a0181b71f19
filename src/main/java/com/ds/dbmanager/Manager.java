/*
 * Static entry points that forward SQL work for an application ID to Query: DML and selects with
 * positional parameters or a row range, getting, freeing and clearing connections, and
 * Oracle-specific helpers for sequences, triggers and CLOB columns. Exceptions from Query in
 * doExcute and the varargs doQuery are logged and turned into false or null, so callers see
 * failure only through the return value. inParams builds a placeholder string and parameter list
 * that the varargs methods can then take. The CLOB writers select the target columns FOR UPDATE
 * and write through each column's locator before committing.
 */
package com.ds.dbmanager;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dblib.Query;
import com.ds.sys.SysInit;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

/***
 * <p>
 * 描述：外部接口类
 * </p>
 */
public class Manager {

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述： 执行sql
	 * 
	 * @param strSql
	 * @param params sql中?占位符依次对应的参数值
	 * @return 成功：true,否则返回false
	 */
	public static boolean doExcute(String strAppID, String strSql, Object... params) {
		strAppID = Convert.getValue(strAppID);
		strSql = Convert.getValue(strSql);

		// A blank statement returns false without calling Query; unlike doQuery, the app ID is not
		// checked here.
		if (strSql.trim().length() == 0)
			return false;

		boolean blReturn = false;
		try {
			// The varargs params bind in order to the ? placeholders; the result is whatever doDML
			// reports.
			blReturn = Query.doDML(strAppID, strSql, params);
		} catch (Exception ex) {
			// Only the SQL text is logged, not the exception or the parameters; the method then
			// returns false.
			LogWriter.debug(new StringBuffer(" doExcute exception :sql=").append(strSql).toString(), Manager.class);

		}

		return blReturn;
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述： 执行sql select
	 * 
	 * @param strSql
	 * @param params sql中?占位符依次对应的参数值
	 * @return 返回 String[][]
	 */
	public static String[][] doQuery(String strAppID, String strSql, Object... params) {
		strAppID = Convert.getValue(strAppID);
		strSql = Convert.getValue(strSql);
		String[][] strData = null;
		// Both app ID and SQL must be non-blank, otherwise null is returned without a query, the
		// same result as an exception gives.
		if (strAppID.trim().length() > 0 && strSql.trim().length() > 0) {
			try {
				strData = Query.select(strAppID, strSql, params);
			} catch (Exception ex) {
				LogWriter.debug(new StringBuffer(" doExcute doQuery :sql=").append(strSql).toString(), Manager.class);

			}
		}
		return strData;
	}

	/**
	 * 描述：逗号分隔的ID串（各ID可带单引号）逐个加入参数表params
	 * 
	 * @return IN列表中相应个数的?占位符，如"?,?"；没有ID时为"''"
	 */
	public static String inParams(String strIDs, List params) {
		StringBuffer sb = new StringBuffer();
		// For "'a', b,,''" the pieces are "'a'", " b", "", "''"; trimming and unquoting give a, b,
		// empty, empty, so params gains a and b and the result is "?,?".
		String[] ids = Convert.getValue(strIDs).split(",");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			// The length check keeps a lone single quote from being stripped to nothing; it is
			// added as a value.
			if (id.length() > 1 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0)
				continue;
			sb.append(sb.length() == 0 ? "?" : ",?");
			params.add(id);
		}
		// With no usable IDs the caller gets "''", so the IN list still has one element, and
		// params gains nothing.
		return sb.length() == 0 ? "''" : sb.toString();
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述： 执行sql select
	 * 
	 * @param strSql
	 * @param nStart
	 * @param nEnd
	 * @return String[][]
	 */
	public static String[][] doQuery(String strAppID, String strSql, int nStart, int nEnd) {
		strAppID = Convert.getValue(strAppID);
		strSql = Convert.getValue(strSql);
		String[][] strData = null;
		if (strAppID.trim().length() > 0 && strSql.trim().length() > 0) {
			// Unlike the varargs overload, exceptions from selectHm are not caught here; nStart
			// and nEnd pass straight through.
			strData = Query.selectHm(strAppID, strSql, nStart, nEnd);
		}
		return strData;
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述：oracle下删除该表的自增序列器
	 * 
	 * @param strTableName
	 * @return 返回 boolean
	 */
	public static boolean dropSequence(String strAppID, String strTableName) {
		boolean bl = false;
		strTableName = Convert.getValue(strTableName);
		if (strTableName.trim().length() == 0)
			return bl;

		// Only on Oracle is anything dropped; other database types return false. The sequence name
		// is the upper-cased table name plus _SEQ, e.g. orders gives ORDERS_SEQ, the same name
		// createTrigger reads from.
		if (SysInit.m_strDB_Type.equals("oracle")) {
			String strSql = new StringBuffer("DROP SEQUENCE ").append(strTableName.toUpperCase()).append("_SEQ").toString();
			bl = doExcute(strAppID, strSql);
		}
		return bl;
	}

	/**
	 * database 存入clob数据,对某个表的为每行顺序对应field_name和field_value记录
	 * 
	 * @param strAppID
	 * @param strFieldName
	 * @param strFieldValue
	 * @param strWhere
	 *            （ex:" where id='xx' "）
	 * @param strTableName
	 */
	public static void doClob(String strAppID, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere) {
		// Each guard logs and returns, so nothing is written when an argument is missing or the
		// name and value arrays differ in length.
		if (strAppID == null || strAppID.trim().length() == 0) {
			LogWriter.debug(" doClob:strAppID is null . ", Manager.class);
			return;
		}
		if (strFieldName == null || strFieldValue == null || strFieldName.length != strFieldValue.length) {
			LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ", Manager.class);
			return;
		}
		if (strTableName == null || strTableName.trim().length() == 0) {
			LogWriter.debug(" doClob:strTableName is null . ", Manager.class);
			return;
		}
		if (strWhere == null || strWhere.trim().length() == 0) {
			LogWriter.debug(" doClob:strWhere is null . ", Manager.class);
			return;
		}
		String strSql = " SELECT ";
		String strTemp = "";
		for (int i = 0; i < strFieldName.length; i++) {
			if (strFieldName[i] != null && strFieldName.length > 0) {
				strTemp += strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i];
			}
		}
		// strWhere is appended as is, so it must bring its own leading space and WHERE; names {a,
		// b}, table t and " where id='x'" give " SELECT a,b FROM t where id='x' FOR UPDATE".
		strSql += strTemp + " FROM " + strTableName;
		strSql += strWhere;
		// FOR UPDATE locks the selected rows so their CLOB locators can be written through in this
		// transaction.
		strSql += " FOR UPDATE";
		LogWriter.debug(" clob sql : " + strSql, Manager.class);
		java.sql.Connection conn = null;
		conn = Query.getConnection(strAppID);
		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			// Auto-commit is off so the row locks and the stream writes stay in one transaction
			// until the commit below.
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);
			String strBLOBContent = "";
			oracle.sql.CLOB clob = null;
			while (rs.next()) {

				for (int i = 0; i < strFieldValue.length; i++) {

					// Value i goes to result column i+1; a SQL NULL column has no locator and is
					// skipped, which is why rows need EMPTY_CLOB() first, as UpdateSql.addClob
					// sets.
					clob = (oracle.sql.CLOB) rs.getClob(i + 1);
					if (clob != null) {
						// Closing the writer flushes the buffered text into the CLOB.
						java.io.BufferedWriter out = new java.io.BufferedWriter(clob.getCharacterOutputStream());
						strBLOBContent = Convert.getValue(strFieldValue[i]);
						out.write(strBLOBContent);
						out.close();

					}
				}
			}

			conn.commit();
			conn.setAutoCommit(true);

			rs.close();
			stmt.close();
			conn.close();

		} catch (Exception ex) {
			LogWriter.error(" doClob error! \n " + ex.getMessage(), Manager.class);
		} finally {
			// Each close is guarded on its own so one failure does not stop the rest; objects
			// already closed in the try are closed again without effect.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * database 存入clob数据,对某个表的为每行顺序对应field_name和field_value记录
	 * 
	 * @param conn
	 * @param strFieldName
	 * @param strFieldValue
	 * @param strWhere
	 *            （ex:" where id='xx' "）
	 * @param strTableName
	 */
	public static void doClob(java.sql.Connection conn, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere) {
		// Same steps as the app-ID variant, but the caller owns the connection: only the statement
		// and result set are closed here.
		if (conn == null) {
			LogWriter.debug(" doClob:connection is null . ", Manager.class);
			return;
		}
		if (strFieldName == null || strFieldValue == null || strFieldName.length != strFieldValue.length) {
			LogWriter.debug(" doClob:strFieldName length != strFieldValue length . ", Manager.class);
			return;
		}
		if (strTableName == null || strTableName.trim().length() == 0) {
			LogWriter.debug(" doClob:strTableName is null . ", Manager.class);
			return;
		}
		if (strWhere == null || strWhere.trim().length() == 0) {
			LogWriter.debug(" doClob:strWhere is null . ", Manager.class);
			return;
		}
		String strSql = " SELECT ";
		String strTemp = "";
		for (int i = 0; i < strFieldName.length; i++) {
			if (strFieldName[i] != null && strFieldName.length > 0) {
				strTemp += strTemp.length() == 0 ? strFieldName[i] : "," + strFieldName[i];
			}
		}
		strSql += strTemp + " FROM " + strTableName;
		strSql += strWhere;
		strSql += " FOR UPDATE";
		LogWriter.debug(" clob sql : " + strSql, Manager.class);

		java.sql.Statement stmt = null;
		java.sql.ResultSet rs = null;
		try {
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);
			String strBLOBContent = "";
			oracle.sql.CLOB clob = null;
			while (rs.next()) {

				for (int i = 0; i < strFieldValue.length; i++) {

					clob = (oracle.sql.CLOB) rs.getClob(i + 1);
					if (clob != null) {
						java.io.BufferedWriter out = new java.io.BufferedWriter(clob.getCharacterOutputStream());
						strBLOBContent = Convert.getValue(strFieldValue[i]);
						out.write(strBLOBContent);
						out.close();

					}
				}
			}

			conn.commit();
			// Auto-commit is restored so the caller gets its connection back in the usual mode.
			conn.setAutoCommit(true);

			rs.close();
			stmt.close();

		} catch (Exception ex) {
			LogWriter.error(" doClob error! \n " + ex.getMessage(), Manager.class);
			// 撤销未完成的写入，恢复调用者连接的自动提交
			try {
				// Rolling back releases the FOR UPDATE locks taken above.
				conn.rollback();
				conn.setAutoCommit(true);
			} catch (Exception e) {
			}
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ex) {
			}
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 检查数据表是否存在
	 * 
	 * @param strTableName
	 * @return true:表已存在，false:表不存在
	 */
	public static boolean existsTable(String strAppID, String strTableName) {
		java.sql.Statement stmt = null;
		java.sql.Connection conn = null;

		boolean bl = false;
		try {
			conn = Query.getConnection(strAppID);
			stmt = conn.createStatement();
			// WHERE 1=2 returns no rows, so the statement only tests that the table name resolves;
			// any exception, whatever its cause, is read as the table not existing.
			stmt.execute(new StringBuffer("SELECT 1 FROM ").append(strTableName).append(" WHERE 1=2 ").toString());
			stmt.close();
			conn.close();

			bl = true;
		} catch (Exception ex) {
			bl = false;
			LogWriter.message(" existsTable:table not exists ", Manager.class);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
				}
			}
		}
		return bl;
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述：创建表i_id字段的自增触发器
	 * 
	 * @param strTableName
	 *            void
	 */
	public static void createTrigger(String strAppID, String strTableName) {
		// The trigger fills i_id from TABLE_SEQ.NEXTVAL before each insert, so that sequence must
		// already exist; names are upper-cased and quoted, e.g. orders gives trigger
		// "ORDERS_SETID" on "ORDERS".
		if (strTableName == null || strTableName.trim().length() == 0)
			return;
		strTableName = strTableName.toUpperCase();
		StringBuffer strSqlBuf = new StringBuffer();

		strSqlBuf.append(new StringBuffer("CREATE OR REPLACE TRIGGER \"").append(strTableName).append("_SETID\"\n").toString());
		strSqlBuf.append(new StringBuffer(" BEFORE INSERT ON \"").append(strTableName).append("\" FOR EACH ROW\n").toString());
		strSqlBuf.append(" DECLARE\n");
		strSqlBuf.append("   next_id NUMBER;\n");
		strSqlBuf.append(" BEGIN\n");
		strSqlBuf.append(new StringBuffer("   SELECT ").append(strTableName).append("_SEQ.NEXTVAL\n").toString());
		strSqlBuf.append("   INTO next_id\n");
		strSqlBuf.append("   FROM dual;\n");
		strSqlBuf.append("   :new.i_id := next_id;\n");
		strSqlBuf.append(" END;");

		Connection conn = Query.getConnection(strAppID);
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			stmt.execute(strSqlBuf.toString());
			stmt.close();
			conn.close();
		} catch (Exception ex) {
			// Errors are only logged; the caller gets no result back.
			LogWriter.error("createTrigger error!" + ex.getMessage(), Manager.class);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ex) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述： 获取连接
	 * 
	 * @return Connection
	 */
	public static Connection getConnection(String strAppID) {
		return Query.getConnection(strAppID);
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述：关闭连接
	 * 
	 * @param conn
	 *            void
	 */
	public static void closeConnection(Connection conn) {
		// Connections from getConnection are handed back to Query through here.
		Query.freeConnection(conn);
	}

	/**
	 * 
	 * [功能介绍]<br/>
	 * 描述： 清除所有连接
	 * 
	 */
	public static void clearConnection() {
		Query.clearConnection();
	}

}
