/*
 * Checks the HTML built by the tag-library renderers: the older HTMLDefault list, ListTable
 * buttons and fragments, the Pages pager, HTMLParser primitives and HTMLDefine grids, the
 * HTMLiframe frame page and GetUriParams. Most tests render from arrays with a mock request; the
 * SQL-backed list installs the test database first. Layouts that the settings file does not select
 * are reached by setting private fields through reflection. ParserProperties is obtained through
 * getInstance(), and the pager test edits its live Properties in place, removing its change
 * afterwards.
 */
package com.ds.taglib;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.taglib.baseclass.Form;
import com.ds.taglib.baseclass.HTMLParser;
import com.ds.taglib.baseclass.ParserProperties;
import com.ds.taglib.baseclass.TD;
import com.ds.taglib.baseclass.TR;
import com.ds.taglib.baseclass.Table;
import com.ds.taglib.iframe.HTMLiframe;
import com.ds.taglib.listview.GetUriParams;
import com.ds.taglib.listview.HTMLDefault;
import com.ds.taglib.listview.HTMLDefine;
import com.ds.taglib.listview.ListTable;
import com.ds.taglib.pager.Pages;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RenderersTest {
	/**
	 * Comes from getInstance(); props() edits this object's Properties in place, so changes made
	 * through it show in what PP returns.
	 */
	private static final ParserProperties PP = ParserProperties.getInstance();
	/**
	 * Each entry gives a column key, alignment, width and CSS class. The is. keys pick how the
	 * list draws the column: checkbox, counter, title link, time and delete icon.
	 */
	private static final String[][] LABELS = {{"is.checkbox", "center", "20", ""}, {"is.counter", "center", "30", ""},
			{"is.title", "left", "", "title_cls"}, {"is.createtime", "center", "", ""}, {"is.delete", "center", "", "del_cls"}};

	/** sets a private field, for the layouts that the settings file does not select */
	private static void set(Object target, String field, Object value) throws Exception {
		// getDeclaredField sees only fields declared on the target's own class, not inherited
		// ones.
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Test
	public void olderListFromArraysAndSql() throws Exception {
		MockHttpServletRequest request = TestDb.request();
		String[][] rows = {{"11", "第一", "x", "2026-12-01"}, {"0012", "第二", "x", "2026-12-02"}};
		// Takes column specs, rows, top and bottom HTML and name/value pairs; the que/v pair comes
		// out as a named input, and the first row value fills the checkbox.
		String html = new HTMLDefault().listable(request, LABELS, rows, new String[] {"TOP", "BOTTOM"}, 1,
				new String[][] {{"que", "v"}}, null);
		assertTrue(html.contains("TOP") && html.contains("BOTTOM") && html.contains("name=\"que\" value=\"v\""));
		assertTrue(html.contains("<INPUT type=\"checkbox\" name=\"id\" value=\"11\">"));
		assertTrue(html.contains("title_cls") && html.contains(">第二</span>") && html.contains("2026-12-02"));
		assertTrue(html.contains("/images/list/delete.gif"));
		// Title and delete links pass the row id as given, '0012' with its zeros kept, then the
		// row position 2 and the column key.
		assertTrue(html, html.contains(",'0012',2,'is.delete')") && html.contains(",'0012',2,'is.title')"));
		// stored titles and column values are shown as text
		html = new HTMLDefault().listable(request, new String[][] {LABELS[2], {"is.x", "left", "", "c"}},
				new String[][] {{"1", "<b>t</b>"}}, new String[] {"", ""}, 1, (String[][]) null, null);
		// Splitting on the escaped text gives 3 parts, so it appears exactly twice, once in the
		// title column and once in the plain column, and a raw <b> never appears.
		assertTrue(html, html.split(">&lt;b&gt;t&lt;/b&gt;</span>").length == 3 && !html.contains("<b>"));
		// An empty row array renders the no-records text.
		assertTrue(new HTMLDefault().listable(request, LABELS, new String[0][], new String[] {"", ""}, 1,
				(String[][]) null, null).contains("没有记录"));

		TestDb.install();
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_old (i_id INT, vc_title VARCHAR(20), x INT, c_time VARCHAR(19))"));
		assertTrue(Manager.doExcute("1", "INSERT INTO t_old VALUES (21, 'sql row', 0, '2026-12-03')"));
		HTMLDefault sqlList = new HTMLDefault();
		html = sqlList.listable(request, LABELS, "SELECT * FROM t_old", new String[] {"", ""}, 1, (String[][]) null, null);
		assertTrue(html.contains(">sql row</span>") && html.contains("value=\"21\""));
		// After a SQL list, intTotalNum holds the number of rows the query returned.
		assertEquals(1, sqlList.intTotalNum);
		html = new HTMLDefault().listable(request, LABELS, "SELECT * FROM t_old WHERE i_id < 0", new String[] {"", ""}, 1,
				(String[][]) null, null);
		// An empty SQL result shows the no-records text and never prints null.
		assertTrue(html.contains("没有记录") && !html.contains("null"));

		assertTrue(new HTMLDefault().getTitleTable("标题").contains("/images/list/title.gif"));
		HTMLDefault buttons = new HTMLDefault();
		// The custom class replaces the default; only the one-argument image button falls back to
		// list_btn.
		assertTrue(buttons.getBatchBtn("保存", "", "my_cls").contains("class=\"my_cls\""));
		assertTrue(buttons.getImageBtn("保存", "", "my_cls").startsWith("<span class=\"my_cls\""));
		assertTrue(buttons.getImageBtn("保存", "", "my_cls", "over").startsWith("<span class=\"my_cls\""));
		assertTrue(buttons.getImageBtn("保存").contains("class=\"list_btn\""));
	}

	@Test
	public void buttonsAndFragments() throws Exception {
		MockHttpServletRequest request = TestDb.request();
		request.setContextPath("/ctx");
		ListTable lt = new ListTable(request);
		// With all arguments null, defaults are used: the submit label and the btnlabel name, with
		// no null printed.
		String batch = lt.getBatchButton(null, null, null, null, null, null, null);
		assertTrue(batch, batch.contains("value=\"提交\"") && batch.contains("name=\"btnlabel\"") && !batch.contains("null"));
		assertTrue(lt.getBatchButton("go", "查询", "btn", "run();", null, null, "t").contains("onclick=\"run();\""));
		assertTrue(lt.getImageButton("add();", "", "", "btn_add", "新建", "is.add", "新建").contains("btn_img btn_add"));
		assertEquals("<li class=\"toolseparate\"></li>", lt.getLiButton());
		assertTrue(lt.getParLiStartButton("更多").contains("更多") && lt.getParLiEndButton().length() > 0);
		assertTrue(lt.getSubLiButton("sub();", "", "", "s", "子", "is.sub", "子").contains("sub();"));
		assertTrue(lt.getLableTD("lbl", "值").contains("<table class=\"lbl\">") && lt.getLableTD(null, "值").contains("height=\"25\""));
		assertTrue(lt.startTable(null).contains("width=\"100%\"") && lt.endTable().startsWith("</table>"));
		assertEquals("<form name=\"listform\" method=\"post\">\n", lt.startForm());
		assertTrue(lt.startQueForm("q.jsp").contains("action=\"q.jsp\"") && lt.endForm().startsWith("</form>"));

		assertTrue(lt.getListTableCssJs().contains("/ctx/css/list1.4.css") && lt.getListTableCssJs().contains("thickbox"));
		assertTrue(lt.getOprCssJs().contains("/ctx/js/jbtn/jbtn.js"));
		// ltt is ListTable's private helper. Setting its version to 1.0 switches the scripts to
		// do.js and drops the list1.0 stylesheet.
		Field ltt = ListTable.class.getDeclaredField("ltt");
		ltt.setAccessible(true);
		set(ltt.get(lt), "version", "1.0");
		assertTrue(lt.getListTableCssJs().contains("/ctx/js/do.js") && !lt.getListTableCssJs().contains("list1.0.css"));
		assertTrue(lt.getTitleTable("标题").contains("/ctx/images/list/title.gif"));
	}

	@Test
	public void pagerForEachMode() throws Exception {
		// 95 records at 10 a page gives ceil(95/10) = 10 pages. Page 5 shows in brackets, with
		// links to page 1 and page 10.
		Pages pg = new Pages(PP);
		pg.setIntTotalNum(95);
		pg.setIntLineNum(10);
		pg.setCurrpage(5);
		String middle = pg.showPages(PP, "list.jsp");
		assertTrue(middle, middle.contains("共95条记录共10页") && middle.contains("[ 5 ]"));
		assertTrue(middle.contains("goPage(1);\">1</a>") && middle.contains("goPage(10);\">10</a>"));

		// Page 12 is past the end and is shown as the last page, 10.
		pg.setCurrpage(12);
		String last = pg.showPages(PP, "list.jsp");
		assertTrue(last.contains("[ 10 ]") && last.contains("value=\"10\""));

		// Turning page-size choice on adds a select with the current size 10 selected.
		pg.setPageNum(true);
		pg.setCurrpage(2);
		String sizes = pg.showPages(PP, "list.jsp");
		assertTrue(sizes.contains("<option value=\"10\" selected>10</option>") && !sizes.contains("null"));
		// page.nums is read as a comma list, and "10, 20" still selects 20. Once the key is
		// removed, getPageNum returns "".
		java.util.Properties props = props();
		props.setProperty("page.nums", "10, 20");
		assertTrue(pg.getPageNum(PP, 20).contains("<option value=\"20\" selected>20</option>"));
		props.remove("page.nums");
		assertEquals("", pg.getPageNum(PP, 20));

		// A while-number of 0 switches to previous/next buttons, so from page 1 the next button
		// goes to page 2.
		pg.setIntWhileNum(0);
		pg.setCurrpage(1);
		String buttons = pg.showPages(PP, "list.jsp");
		assertTrue(buttons.contains("goPage(2);") && buttons.contains("value=\"下一页\""));

		// no page size: 15 a page
		Pages unset = new Pages(null);
		// 20 records at 15 a page gives 2 pages.
		unset.setIntTotalNum(20);
		assertTrue(unset.showPages(PP, "list.jsp").contains("共20条记录共2页"));
		// A missing key returns "" rather than null.
		assertEquals("", PP.getProperties("no.such.key"));

		// css.properties beside the classes folder
		java.io.File web = java.nio.file.Files.createTempDirectory("web").toFile();
		java.io.File css = new java.io.File(web, "WEB-INF/ini/css.properties");
		css.getParentFile().mkdirs();
		css.createNewFile();
		// getConfigPathFile is private. Given a file: URL ending in WEB-INF/classes/, it must
		// return WEB-INF/ini/css.properties, which the test creates first.
		java.lang.reflect.Method find = ParserProperties.class.getDeclaredMethod("getConfigPathFile", String.class);
		find.setAccessible(true);
		assertEquals(css.getPath(), find.invoke(PP, "file:" + web.getPath() + "/WEB-INF/classes/"));
	}

	/**
	 * Returns the singleton's live Properties, not a copy, so edits change later lookups.
	 */
	private static java.util.Properties props() throws Exception {
		Field f = ParserProperties.class.getDeclaredField("properties");
		f.setAccessible(true);
		return (java.util.Properties) f.get(PP);
	}

	@Test
	public void htmlPrimitives() {
		// Attributes are written only when set and non-empty, so the empty border is dropped, and
		// values are HTML-escaped, as the quote, angle brackets and ampersand show.
		HTMLParser hp = new HTMLParser();
		Table tb = new Table();
		tb.setWidth("100%");
		tb.setStyle("t\"1");
		tb.setBorder("");
		assertEquals("<table width=\"100%\" class=\"t&quot;1\">\n", hp.startTable(tb));
		TR tr = new TR();
		tr.setEvent("onmouseover");
		tr.setJsFunctionName("hi(this)");
		tr.setHtmlStyle("color:red");
		// The style attribute comes before the event, and the event name becomes the attribute
		// holding the handler.
		assertEquals("<tr style=\"color:red\" onmouseover=\"hi(this)\">\n", hp.startTR(tr));
		TD td = new TD();
		td.setColspan("2");
		td.setAlign("<x>");
		assertEquals("<td align=\"&lt;x&gt;\" colspan=\"2\">\n", hp.startTD(td));
		Form form = new Form();
		form.setName("f");
		form.setMethod("post");
		form.setAction("a.jsp?x=1&y=2");
		assertEquals("<form name=\"f\" method=\"post\" action=\"a.jsp?x=1&amp;y=2\">\n", hp.startForm(form));
		assertEquals("</table>\n</tr>\n</td>\n</form>\n", hp.endTable() + hp.endTR() + hp.endTD() + hp.endForm());
		hp.setHiddenName("n");
		hp.setHiddenValue("v&");
		assertEquals("<input type=\"hidden\" name=\"n\" value=\"v&amp;\">\n", hp.getInputHidden());
		assertEquals("<a href=\"a.jsp\" target=\"_blank\">x</a>", hp.getHref("a.jsp", "_blank", "x", null));
		// removeHTMLTag strips both tags and newlines.
		assertEquals("ab", hp.removeHTMLTag("<b>a</b>\nb"));
		// Five characters are escaped, with the apostrophe as &apos;.
		assertEquals("&lt;&apos;&amp;&quot;&gt;", hp.replaceHTMLcode("<'&\">"));

		HTMLDefine define = new HTMLDefine();
		TD odd = new TD();
		odd.setStyle("o");
		TD even = new TD();
		even.setStyle("e");
		// With no attributes set, the tags come out bare, each followed by a newline.
		assertEquals("<table>\n<tr>\n<td>\nv</td>\n</tr>\n</table>\n", define.getOneRowOneCol(hp, new Table(), new TR(), new TD(), "v"));
		// Odd and even cells alternate styles, so the third of three cells uses the odd style.
		String oneRow = define.getOneRowMoreCol(hp, new Table(), new TR(), odd, even, new String[] {"a", "b", "c"});
		assertEquals(1, oneRow.split("<tr").length - 1);
		assertTrue(oneRow.contains("<td class=\"o\">\nc</td>"));
		// One column over three values gives three rows, and an empty array below gives "".
		assertEquals(3, define.getMoreRowOneCol(hp, new Table(), new TR(), odd, even, new String[] {"a", "b", "c"}).split("<tr").length - 1);
		// A 2x2 array gives two rows and four cells.
		String grid = define.getMoreRowMoreCol(hp, new Table(), new TR(), new TR(), odd, even, new String[][] {{"a", "b"}, {"c", "d"}});
		assertEquals(2, grid.split("<tr").length - 1);
		assertEquals(4, grid.split("<td").length - 1);
		assertEquals("", define.getOneRowMoreCol(hp, new Table(), new TR(), odd, even, new String[0]));
	}

	@Test
	public void framePageForBothLayouts() throws Exception {
		MockHttpServletRequest request = TestDb.request();
		request.setContextPath("/ctx");
		// The default layout uses width 180 when 0 is passed, and its images come from under the
		// context path.
		HTMLiframe frame = new HTMLiframe(request);
		String page = frame.getHTMLiframe("主页", null, 0, "left.jsp", "hidden.jsp", "right.jsp");
		assertTrue(page.contains("<title>主页</title>") && page.contains("charset=utf-8"));
		assertTrue(page.contains("width=\"180\"") && page.contains("src=\"left.jsp\"") && page.contains("src=\"right.jsp\""));
		assertTrue(page.contains("/ctx/images/frame/bx_lan_but_r1.gif") && page.contains("id=\"layout_switchPoint\""));

		set(frame, "version", "1.2");
		// With a null title the page uses WCMS, with the given gbk charset and width 200.
		String older = frame.getHTMLiframe(null, "gbk", 200, null, null, null);
		assertTrue(older.contains("<title>WCMS</title>") && older.contains("charset=gbk"));
		assertTrue(older.contains("id=\"left_frame\"") && older.contains("id=\"layout_switchBar\"") && !older.contains("bx_lan_but_r1.gif"));
		// the older layout's one-argument hover calls swap its own divider images
		assertTrue(older.contains("onmouseover=\"switch_midbar(1);\"")
				&& older.contains("if (!obj){obj=document.getElementById(\"layout_switchPoint\");imgbo=\"/ctx/images/layout/layout_mid_bgo.jpg\""));
	}

	@Test
	public void queryStringRoundTrip() throws Exception {
		// Names and values are URL-encoded in UTF-8, so a name holding = and & comes back as
		// x%3D1%26y. The lvtrhidden1 parameter is left out.
		MockHttpServletRequest request = TestDb.request("a", "a&b", "name", "张三", "lvtrhidden1", "skip", "x=1&y", "2");
		String query = new GetUriParams().getUriParams(request);
		HashMap back = new HashMap();
		// Splitting on & and = is safe only because encoding removed those characters from names
		// and values.
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=");
			back.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals("a&b", back.get("a"));
		assertEquals("张三", back.get("name"));
		assertEquals("2", back.get("x%3D1%26y"));
		assertFalse(back.containsKey("lvtrhidden1"));
	}
}
