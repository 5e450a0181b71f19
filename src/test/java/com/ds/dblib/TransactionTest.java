/*
 * Checks that a Transaction commits and rolls back on one connection, and that the CLOB writers
 * leave auto-commit on when they fail against MySQL.
 */
package com.ds.dblib;

import com.ds.TestDb;
import com.ds.dblib.core.DBManager;
import com.ds.dbmanager.Manager;

import java.sql.Connection;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransactionTest {

	@Test
	public void committedRowsStayAndRolledBackRowsGo() throws Exception {
		TestDb.install();
		// InnoDB is needed, as a non-transactional engine could not undo the rolled-back insert.
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_tx (i_id INT PRIMARY KEY) ENGINE=InnoDB"));

		Transaction tx = new Transaction("1");
		assertTrue(tx.execute("INSERT INTO t_tx VALUES (1)"));
		// The open transaction sees its own uncommitted row.
		assertEquals("1", tx.select("SELECT COUNT(*) FROM t_tx")[0][0]);
		assertTrue(tx.commit());
		assertEquals("1", Manager.doQuery("1", "SELECT COUNT(*) FROM t_tx")[0][0]);

		tx = new Transaction("1");
		assertTrue(tx.execute("INSERT INTO t_tx VALUES (2)"));
		assertFalse(tx.execute(null));
		assertFalse(tx.execute("INSERT INTO no_table VALUES (1)"));
		tx.rollback();
		// The count stays 1: row 2 was undone along with the failed statements.
		assertEquals("1", Manager.doQuery("1", "SELECT COUNT(*) FROM t_tx")[0][0]);

		// the CLOB writers need Oracle's CLOB: here they fail, and say so or undo their part
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_clob (i_id INT, vc_text TEXT) ENGINE=InnoDB"));
		assertTrue(Manager.doExcute("1", "INSERT INTO t_clob VALUES (1, 'a')"));
		tx = new Transaction("1");
		assertFalse(tx.doClob("1", new String[] {"vc_text"}, new String[] {"b"}, "t_clob", " WHERE i_id=1"));
		tx.rollback();
		Connection conn = Manager.getConnection("1");
		try {
			Manager.doClob(conn, new String[] {"vc_text"}, new String[] {"b"}, "t_clob", " WHERE i_id=1");
			assertTrue(conn.getAutoCommit());
			conn.setAutoCommit(false);
			// Auto-commit was turned off just before, yet it is expected back on after the failed
			// write.
			DBManager.doClob(conn, new String[] {"vc_text"}, new String[] {"b"}, "t_clob", " WHERE i_id=1");
			assertTrue(conn.getAutoCommit());
		} finally {
			conn.close();
		}
		// An unknown pool name gives false rather than an exception.
		assertFalse(DBManager.executeUpdate("no_such_pool", "DELETE FROM t_clob"));
	}
}
