package com.ds.dblib;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransactionTest {

	@Test
	public void committedRowsStayAndRolledBackRowsGo() throws Exception {
		TestDb.install();
		// InnoDB, so that rollback has effect.
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_tx (i_id INT PRIMARY KEY) ENGINE=InnoDB"));

		Transaction tx = new Transaction("1");
		assertTrue(tx.execute("INSERT INTO t_tx VALUES (1)"));
		// The transaction sees its own uncommitted insert.
		assertEquals("1", tx.select("SELECT COUNT(*) FROM t_tx")[0][0]);
		assertTrue(tx.commit());
		assertEquals("1", Manager.doQuery("1", "SELECT COUNT(*) FROM t_tx")[0][0]);

		tx = new Transaction("1");
		assertTrue(tx.execute("INSERT INTO t_tx VALUES (2)"));
		// A null statement or a failing one returns false rather than throwing.
		assertFalse(tx.execute(null));
		assertFalse(tx.execute("INSERT INTO no_table VALUES (1)"));
		tx.rollback();
		// Only the committed row remains.
		assertEquals("1", Manager.doQuery("1", "SELECT COUNT(*) FROM t_tx")[0][0]);
	}
}
