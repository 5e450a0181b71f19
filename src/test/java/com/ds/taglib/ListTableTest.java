/*
 * Renders ListTable HTML grids from a 23-row table and from arrays, and checks headers, cell
 * formatting, row classes, paging, sorting, page size, the show-all mode and the empty result.
 */
package com.ds.taglib;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.taglib.listview.ListTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListTableTest {

	/** t_grid holds 23 rows: i_id 1..23, vc_name "n<i_id>", c_time on 2026-12-<i_id>, i_flag i_id % 2 */
	@BeforeClass
	public static void fill() throws Exception {
		// Runs once per class, so the tests share the table and only read it.
		TestDb.install();
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_grid (i_id INT PRIMARY KEY, vc_name VARCHAR(20), c_time VARCHAR(19), i_flag INT)"));
		for (int i = 1; i <= 23; i++) {
			// Days below 10 get a leading zero, so every c_time is 19 characters.
			assertTrue(Manager.doExcute("1", "INSERT INTO t_grid VALUES (" + i + ", 'n" + i + "', '2026-12-"
					+ (i < 10 ? "0" : "") + i + " 08:30:00', " + (i % 2) + ")"));
		}
	}

	/**
	 * In the actions, {n} is replaced by column n's value: "show('{4}')" becomes show('n1') and
	 * "edit('{3}')" becomes edit('1'). Column 5 renders 2026-12-01 as 2026年12月01日, and column 6
	 * maps 0 to 否 and 1 to 是.
	 */
	private static ListTable grid(MockHttpServletRequest request, String where) {
		ListTable lt = new ListTable(request);
		lt.setHTMLParams(1, 0);
		lt.setHTMLParams(2, 1);
		lt.setHTMLParams(3, 31, "i_id", null, 1, 1, null, null, null, 0, null);
		lt.setHTMLParams(4, 32, "vc_name", "名称", 2, 0, null, null, "show('{4}')", 0, null);
		lt.setHTMLParams(5, 33, "c_time", "时间", 0, 0, null, null, null, 0, "yyyy年mm月dd日");
		lt.setHTMLParams(6, 35, "i_flag", "状态", 0, 0, null, null, null, 0, "{0,1}{否,是}");
		lt.setHTMLParams(7, 924, "编辑", null, null, "edit('{3}')", "center", "center");
		lt.setTableName("t_grid");
		lt.setWhere(where);
		// Fixed ordering makes the contents of each page predictable.
		lt.setOrderBy("i_id ASC");
		return lt;
	}

	private static String html(ListTable lt, MockHttpServletRequest request) {
		return lt.listtable(request, "1", "标题", null, null, null, null, "5");
	}

	/**
	 * Counts data rows by their "lvtr" id prefix.
	 */
	private static int rows(String html) {
		Matcher m = Pattern.compile("<tr id=\"lvtr").matcher(html);
		int n = 0;
		while (m.find()) n++;
		return n;
	}

	/**
	 * Gives the vc_name of the first row shown, or null if there is none.
	 */
	private static String firstName(String html) {
		Matcher m = Pattern.compile("show\\('(n\\d+)'\\)").matcher(html);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void gridFromSql() {
		MockHttpServletRequest request = TestDb.request();
		String html = html(grid(request, "i_id > 0"), request);
		assertTrue(html.contains("名称") && html.contains("时间") && html.contains("状态"));
		// With no page size given, 15 rows are shown.
		assertEquals(15, rows(html));
		assertTrue(html.contains("show('n1')") && html.contains("edit('1')") && html.contains("2026年12月01日"));
		assertTrue(html.contains("\n是</td>") && html.contains("\n否</td>"));
		// Row classes alternate, odd then even.
		assertTrue(html.contains("<tr id=\"lvtr1\" name=\"lvtr1\" class=\"list_tr_odd\">"));
		assertTrue(html.contains("name=\"lvtrhidden1\" value=\"1\" value1=\"1\" value2=\"list_tr_odd\" value3=\"n1\""));
		assertTrue(html.contains("name=\"lvtrhidden2\" value=\"2\" value1=\"2\" value2=\"list_tr_even\""));
		assertTrue(html.contains("共23条记录共2页"));

		request = TestDb.request("currpage", "2");
		html = html(grid(request, "i_id > 0"), request);
		// Page 2 holds 23 - 15 = 8 rows, starting at n16.
		assertEquals(8, rows(html));
		assertEquals("n16", firstName(html));
		assertTrue(html.contains("lvtr16"));

		// Page 9 is past the end, so the last page is shown again.
		request = TestDb.request("currpage", "9");
		html = html(grid(request, "i_id > 0"), request);
		assertEquals("n16", firstName(html));
		assertTrue(html.contains("lvtr16") && !html.contains("lvtr121"));

		request = TestDb.request("sortnum", "4", "sortorder", "desc");
		// vc_name sorts as text, so "n9" comes before "n23" in descending order.
		assertEquals("n9", firstName(html(grid(request, "i_id > 0"), request)));

		// _pagenum_ is honoured only after setPageNum(true); 10 rows per page gives ceil(23/10) =
		// 3 pages.
		request = TestDb.request("_pagenum_", "10");
		ListTable lt = grid(request, "i_id > 0");
		lt.setPageNum(true);
		html = html(lt, request);
		assertEquals(10, rows(html));
		assertTrue(html.contains("共23条记录共3页"));

		request = TestDb.request();
		html = html(grid(request, "i_id < 0"), request);
		assertEquals(0, rows(html));
		// No rows gives the "没有记录" message.
		assertTrue(html.contains("没有记录"));
	}

	@Test
	public void showAllFetchesEveryRowOnOnePage() {
		MockHttpServletRequest request = TestDb.request();
		ListTable lt = grid(request, "i_id > 0");
		lt.setShowAll(true);
		String html = html(lt, request);
		assertEquals(23, rows(html));
		assertTrue(html.contains("共23条记录共1页"));
	}

	@Test
	public void zeroPageSizeFallsBackToFifteen() {
		MockHttpServletRequest request = TestDb.request();
		ListTable lt = grid(request, "i_id > 0");
		// A page size of 0 falls back to 15.
		lt.setIntLineNum(0);
		String html = html(lt, request);
		assertEquals(15, rows(html));
		assertTrue(html.contains("共23条记录共2页"));
	}

	/** the number of cells in the row that starts at marker */
	private static int cells(String html, String marker) {
		// Takes the text from the marker to the next "</tr>"; splitting on "<td" gives one more
		// part than there are cells. A missing marker makes substring throw.
		String row = html.substring(html.indexOf(marker));
		return row.substring(0, row.indexOf("</tr>")).split("<td").length - 1;
	}

	@Test
	public void gridFromArrays() {
		String[][] titles = {{"id", "0", "counter", "名称", "数量"}, {"", "", "", "left,top,100,20", ""}, {"", "", "", "", ""}};
		String[][] values = {{"7", "hidden", "", "甲", "3"}, {"8", "hidden", "", "乙", "4"}};
		MockHttpServletRequest request = TestDb.request();
		String html = new ListTable(request).listtable(request, titles, values, "标题", null, null, null, true);
		// Five columns give three header cells and three data cells.
		assertEquals(3, cells(html, "list_tr_label"));
		assertEquals(3, cells(html, "<tr id=\"lvtr7\""));
		// Values marked "hidden" and the "0" column are not printed as cells.
		assertFalse(html.contains("hidden</td>") || html.contains("\n0</td>"));
		// The counter column prints the row's position, here 2, and the layout "left,top,100,20"
		// becomes width 100 and height 20.
		assertTrue(html.contains("\n2</td>") && html.contains("\n乙</td>") && html.contains("<td height=\"20\" width=\"100\">"));
		assertTrue(html.contains("<form name=\"listform\""));
		// The final false leaves out the surrounding form.
		assertFalse(new ListTable(request).listtable(request, titles, values, null, null, null, null, false).contains("<form"));

		String empty = new ListTable(request).listtable(request, titles, new String[0][], null, null, null, null, true);
		assertTrue(empty.contains("没有记录"));
		// Equal counts show that the table and form tags stay balanced when there are no rows.
		assertEquals(empty.split("<table").length, empty.split("</table>").length);
		assertEquals(empty.split("<form").length, empty.split("</form>").length);
	}
}
