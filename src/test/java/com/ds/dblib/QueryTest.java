/*
 * Checks the SQL builders and the query helpers of Query and DBManager against t_query, a table
 * filled once per class after a fresh install. Plain selects give an empty array on no rows and
 * null on bad SQL. Both paging helpers give null on no rows and clamp a page past the end to the
 * last page.
 */
package com.ds.dblib;

import com.ds.TestDb;
import com.ds.dblib.core.DBManager;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.dbmanager.UpdateSql;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QueryTest {
	private static final String ROWS = "SELECT i_num, vc_name FROM t_query ORDER BY i_num";

	/** t_query holds 23 rows, i_num 1..23, vc_name "n<i_num>" */
	@BeforeClass
	public static void fill() throws Exception {
		TestDb.install();
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_query (i_num INT PRIMARY KEY, vc_name VARCHAR(50))"));
		for (int i = 1; i <= 23; i++) {
			InsertSql insql = new InsertSql("t_query");
			insql.addInt("i_num", i);
			insql.addString("vc_name", "n" + i);
			// Each row's SQL text comes from InsertSql and runs as a plain statement through
			// Manager.
			assertTrue(Manager.doExcute("1", insql.getSql()));
		}
	}

	@Test
	public void insertUpdateAndSelectThroughThePool() {
		InsertSql insql = new InsertSql("t_query");
		insql.addInt("i_num", 100);
		insql.addString("vc_name", "O'Brien");
		assertTrue(Manager.doExcute("1", insql.getSql()));
		assertArrayEquals(new String[] {"O'Brien"}, Manager.doQuery("1", "SELECT vc_name FROM t_query WHERE i_num=100")[0]);

		UpdateSql upsql = new UpdateSql("t_query", "i_num=100");
		upsql.addString("vc_name", "it's");
		assertTrue(Manager.doExcute("1", upsql.getSql()));
		assertEquals("it's", Query.select("1", "SELECT vc_name FROM t_query WHERE i_num=100")[0][0]);

		// a backslash is no escape on the pool's connections
		upsql = new UpdateSql("t_query", "i_num=100");
		upsql.addString("vc_name", "C:\\temp\\");
		assertTrue(Manager.doExcute("1", upsql.getSql()));
		assertEquals("C:\\temp\\", Query.select("1", "SELECT vc_name FROM t_query WHERE i_num=100")[0][0]);
		upsql = new UpdateSql("t_query", "i_num=100");
		// A backslash before the quote, then a comma, an assignment and a # must all be stored as
		// text and change no other column.
		upsql.addString("vc_name", "x\\', i_num=i_num+100 #");
		assertTrue(Manager.doExcute("1", upsql.getSql()));
		assertEquals("x\\', i_num=i_num+100 #", Query.select("1", "SELECT vc_name FROM t_query WHERE i_num=100")[0][0]);
		// The other rows still top out at 23, so the value did not alter any i_num.
		assertEquals("23", Query.select("1", "SELECT MAX(i_num) FROM t_query WHERE i_num<>100")[0][0]);
		assertTrue(Manager.doExcute("1", "DELETE FROM t_query WHERE i_num=100"));

		assertEquals(0, Query.select("1", "SELECT * FROM t_query WHERE i_num=-1").length);
		assertNull(Query.select("1", "SELECT no_such_column FROM t_query"));
		assertEquals(false, Manager.doExcute("1", "UPDATE no_such_table SET a=1"));

		// Arguments 3 and 6 give rows 3, 4 and 5: three rows, so the lower bound counts and the
		// upper does not.
		String[][] rows = Query.selectHm("1", ROWS, 3, 6);
		assertEquals(3, rows.length);
		assertArrayEquals(new String[] {"3", "n3"}, rows[0]);
		assertArrayEquals(new String[] {"5", "n5"}, rows[2]);
	}

	@Test
	public void dbconfigBesideTheClassesFolder() throws Exception {
		File web = Files.createTempDirectory("web").toFile();
		File config = new File(web, "WEB-INF/config/dbconfig.xml");
		config.getParentFile().mkdirs();
		config.createNewFile();
		Method find = Query.class.getDeclaredMethod("getConfigPathFile", String.class);
		find.setAccessible(true);
		// From a classes URL under WEB-INF, the lookup lands in the sibling config folder:
		// <web>/WEB-INF/classes/ gives <web>/WEB-INF/config/dbconfig.xml.
		assertEquals(config.getPath(), find.invoke(null, "file:" + web.getPath() + "/WEB-INF/classes/"));
	}

	@Test
	public void selectExPagesWithCountAndClamping() {
		// Page 2 of size 10 covers rows 11 to 20 of the 23.
		Query q = Query.selectEx("1", ROWS, 10, 2);
		assertEquals(23, q.RowsCount);
		assertEquals(2, q.CurPage);
		assertEquals(11, q.PageRowsFrom);
		assertEquals(20, q.PagesRowsTo);
		assertArrayEquals(new String[] {"11", "n11"}, q.strData[0]);

		// Page 9 is past the end: 23 rows at 10 per page make 3 pages, so it clamps to page 3,
		// rows 21 to 23.
		q = Query.selectEx("1", ROWS, 10, 9);
		assertEquals(3, q.CurPage);
		assertEquals(21, q.PageRowsFrom);
		assertEquals(23, q.PagesRowsTo);
		assertEquals(3, q.strData.length);
		assertEquals("n23", q.strData[2][1]);

		// Page 0 rises to page 1.
		q = Query.selectEx("1", ROWS, 10, 0);
		assertEquals(1, q.CurPage);
		assertEquals("1", q.strData[0][0]);

		assertNull(Query.selectEx("1", "SELECT * FROM t_query WHERE i_num > 99", 10, 1));
	}

	@Test
	public void executeQueryPagesThroughPageableResultSet() {
		String[][] page = DBManager.executeQuery("1", ROWS, 10, 2);
		assertEquals(10, page.length);
		assertEquals("11", page[0][0]);
		assertEquals("20", page[9][0]);

		page = DBManager.executeQuery("1", ROWS, 10, 3);
		assertEquals(3, page.length);
		assertEquals("23", page[2][0]);

		// Page 7 of 3 likewise falls back to the last page, which starts at row 21.
		page = DBManager.executeQuery("1", ROWS, 10, 7);
		assertEquals(3, page.length);
		assertEquals("21", page[0][0]);

		assertNull(DBManager.executeQuery("1", "SELECT * FROM t_query WHERE i_num > 99", 10, 1));
	}
}
