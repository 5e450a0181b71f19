/*
 * Wraps one DBTransaction bound to a database name. Selects and statements run through it until
 * commit or rollback ends the unit of work.
 */
package com.ds.dblib;

import com.ds.dblib.core.DBTransaction;

public class Transaction {
	/**
	 * Created in the constructor. All calls are forwarded to it.
	 */
	private DBTransaction dts = null;

	public Transaction(String dbName) {
		dts = new DBTransaction(dbName);
	}

	public String[][] select(String sql) {
		return dts.select(sql);
	}

	public boolean execute(String sql) {
		return dts.execute(sql);
	}

	/**
	 * Returns the result reported by commitTransaction.
	 */
	public boolean commit() {
		return dts.commitTransaction();
	}

	public void rollback() {
		dts.rollbackTransaction();
	}
	
	/**
	 * Returns false when the CLOB write failed; the caller then rolls back.
	 */
	public boolean doClob(String strAppID, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere) {
		return dts.doClob(strAppID, strFieldName, strFieldValue, strTableName, strWhere);
	}

	public static void main(String[] args) {

	}
}
