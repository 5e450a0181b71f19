/*
 * Checks that the picture and attachment list views show each user the right rows. Before each
 * test it sets up the test database, adds a plain user, and inserts two type rows into each type
 * table and two file rows into each file table. In each table one row belongs to the administrator
 * and one to the plain user. Each test logs in on a mock request, renders the five views, and
 * checks the HTML for rows, buttons, filter results, escaping of type names, and the prompt shown
 * without a session.
 */
package com.ds.view.resource;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.logic.LoginLogic;
import com.ds.sys.SysInit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResourceViewTest {
	private String plainId;

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		SysInit.checkLicence = false;
		// addUser returns the new user's id, which then goes into vc_userid to mark that user's
		// rows.
		plainId = TestDb.addUser("plain", "secret1", "普通");
		// The same rows go into both type tables, so both type views see the same data.
		for (String table : new String[] {"picturetype", "attachtype"}) {
			insert("INSERT INTO " + table + " (vc_name, b_trashed, vc_typeinfo, vc_userid, i_webid, vc_username, c_time)"
					+ " VALUES ('风景', 0, 'admin type', '00000', 1, '系统管理员', '2026-12-01 10:00:00')");
			insert("INSERT INTO " + table + " (vc_name, b_trashed, vc_typeinfo, vc_userid, i_webid, vc_username, c_time)"
					+ " VALUES ('人物', 0, 'plain type', '" + plainId + "', 1, '普通', '2026-12-02 10:00:00')");
		}
		for (String table : new String[] {"picture", "attach"}) {
			insert("INSERT INTO " + table + " (vc_name, vc_filename, b_trashed, i_typeid, vc_userid, vc_filesize, vc_filetype, c_time, i_webid)"
					+ " VALUES ('sunset.jpg', 'f1.jpg', 0, 0, '00000', '10', 'jpg', '2026-11-01 10:00:00', 1)");
			insert("INSERT INTO " + table + " (vc_name, vc_filename, b_trashed, i_typeid, vc_userid, vc_filesize, vc_filetype, c_time, i_webid)"
					+ " VALUES ('portrait.jpg', 'f2.jpg', 0, 0, '" + plainId + "', '20', 'jpg', '2026-12-05 10:00:00', 1)");
		}
	}

	private static void insert(String sql) {
		// The assert makes a failed insert stop the setup instead of leaving later checks to fail
		// for unclear reasons.
		assertTrue(Manager.doExcute("1", sql));
	}

	private static MockHttpServletRequest as(String loginid, String password, String... params) {
		MockHttpServletRequest request = TestDb.request(params);
		// TestDb.login gives "1" when the login succeeds.
		assertEquals("1", TestDb.login(request, loginid, password));
		return request;
	}

	/** the views of one user and request parameters */
	private static String[] contents(MockHttpServletRequest request) {
		// The order matters to assertRows: indexes 0 and 1 are the type views, 2 to 4 the file
		// views.
		return new String[] {new PictureTypeView(request).getContent(), new AttachTypeView(request).getContent(),
				new PictureView(request).getContent(), new AttachView(request).getContent(),
				new PictureChooseView(request).getContent()};
	}

	/** the type row shows in the two type lists and the file row in the three file lists */
	private static void assertRows(String[] html, String typeRow, String fileRow, boolean present) {
		for (int i = 0; i < html.length; i++) {
			// A name followed directly by "<" is the text of a cell, not a part of other text; an
			// empty row checks only for "<", which every page has, so passing "" with true leaves
			// those views unchecked.
			String row = i < 2 ? typeRow : fileRow;
			assertEquals(i + ": " + row, present, html[i].contains(row + "<"));
		}
	}

	@Test
	public void adminSeesEveryRowAndTheButtons() {
		String[] html = contents(as("admin", "admin"));
		assertRows(html, "风景", "sunset.jpg", true);
		assertRows(html, "人物", "portrait.jpg", true);
		assertTrue(html[0].contains("is.add") && html[0].contains("is.delete"));
		// Both picture rows count for the administrator, so the total reads 2.
		assertTrue(html[2].contains("共2条记录"));
	}

	@Test
	public void plainUserSeesOwnRowsOnly() {
		String[] html = contents(as("plain", "secret1"));
		assertRows(html, "风景", "sunset.jpg", false);
		assertRows(html, "人物", "portrait.jpg", true);
		assertFalse(html[0].contains("is.add"));
	}

	@Test
	public void keywordAndDateFilters() {
		String[] html = contents(as("admin", "admin", "que_keywords", "人"));
		// The keyword "人" matches only the type 人物; the file views are left unchecked here with
		// "".
		assertRows(html, "人物", "", true);
		assertRows(html, "风景", "sunset.jpg", false);
		html = contents(as("admin", "admin", "que_keywords", "sun"));
		// "sun" matches sunset.jpg in the file views; neither type name holds it, so the type
		// views are checked only for 人物 being absent.
		assertRows(html, "", "sunset.jpg", true);
		assertRows(html, "人物", "portrait.jpg", false);

		html = contents(as("admin", "admin", "que_startdate", "2026-12-01", "que_enddate", "2026-12-05"));
		// Only the file views are checked; the range covers the portrait row's time but not the
		// sunset row's.
		for (int i = 2; i < html.length; i++) {
			assertTrue(i + "", html[i].contains("portrait.jpg<") && !html[i].contains("sunset.jpg<"));
		}
	}

	@Test
	public void typeNamesInTheClassListsAreText() {
		for (String table : new String[] {"picturetype", "attachtype"}) {
			insert("INSERT INTO " + table + " (vc_name, b_trashed, vc_typeinfo, vc_userid, i_webid, vc_username, c_time)"
					+ " VALUES ('A&B <new>', 0, '', '00000', 1, '', '2026-12-03 10:00:00')");
		}
		String[] html = contents(as("admin", "admin"));
		// Indexes 3 and 4 are AttachView and PictureChooseView, whose type drop-downs must show
		// the name as escaped text.
		for (int i = 3; i < 5; i++) {
			assertTrue(i + "", html[i].contains(">A&amp;B &lt;new&gt;</option>") && !html[i].contains("<new>"));
		}
	}

	@Test
	public void noSessionGivesTheAlertBox() {
		// TestDb.request() has no login, so every view must show the no-permission alert.
		for (String html : contents(TestDb.request())) {
			assertTrue(html.contains("没有操作权限！") && html.contains("系统提示"));
		}
	}
}
