/*
 * Checks how FormatSQL builds count queries and per-database paging queries from a plain SELECT.
 */
package com.ds.dblib.core;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormatSQLTest {
	/**
	 * Contains an ORDER BY inside a subquery and "order by" inside a string literal, so only the
	 * final ORDER BY belongs to the outer query.
	 */
	private static final String SQL = "SELECT a, (SELECT b FROM t2 ORDER BY b LIMIT 1) c FROM t WHERE d='x order by y' ORDER BY a";

	@Test
	public void countDropsOnlyTheTrailingTopLevelOrderBy() {
		// With true, only the trailing top-level ORDER BY is dropped, and the space in front of it
		// stays before ")".
		assertEquals("SELECT COUNT(*) FROM (SELECT a, (SELECT b FROM t2 ORDER BY b LIMIT 1) c FROM t WHERE d='x order by y' ) t_count",
				FormatSQL.createTotalCountSql(SQL, true));
		assertEquals("SELECT COUNT(*) FROM (" + SQL + ") t_count", FormatSQL.createTotalCountSql(SQL, false));
		// "reorder_by" is a column name, not the keyword, so nothing is cut.
		assertEquals("SELECT COUNT(*) FROM (SELECT reorder_by FROM t) t_count",
				FormatSQL.createTotalCountSql("SELECT reorder_by FROM t", true));
	}

	@Test
	public void pagingFormsSelectTheRowsOfThePage() {
		// Page 3 of size 10 skips (3-1)*10 = 20 rows.
		assertEquals("SELECT a FROM t LIMIT 20, 10", FormatSQL.createMysqlPagingSql("SELECT a FROM t", 10, 3));
		String oracle = FormatSQL.createOraclePagingSql("SELECT a FROM t", 10, 3);
		assertTrue(oracle.contains("ROWNUM <= 30") && oracle.endsWith("rownum_ > 20"));
		// No AS keyword is used for aliases in the Oracle form.
		assertFalse(oracle.toUpperCase().contains(" AS "));
		assertTrue(FormatSQL.createDb2PagingSql("SELECT a FROM t", 10, 3).contains("BETWEEN 21 AND 30"));
		String mssql = FormatSQL.createMssqlPagingSql(SQL, 10, 3, false);
		// The outer ORDER BY moves into the OVER clause of the row-number window.
		assertTrue(mssql.contains("OVER(ORDER BY a)") && mssql.contains("BETWEEN 21 AND 30"));
		// DISTINCT stays in front of TOP, and the result keeps the lowercase "distinct" from the
		// input.
		assertEquals("SELECT distinct TOP 10 START AT 21 a FROM t", FormatSQL.createSybasePagingSql("select distinct a FROM t", 10, 3));
	}
}
