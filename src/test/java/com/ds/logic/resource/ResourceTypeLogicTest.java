/*
 * Tests the insert, lookup, rename, list and soft delete steps of picture and attachment types,
 * using requests tied to a logged-in admin session.
 */
package com.ds.logic.resource;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.logic.LoginLogic;
import com.ds.logic.user.UserLogicTest;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResourceTypeLogicTest {
	/**
	 * Logged-in request whose session later forms share.
	 */
	private MockHttpServletRequest admin;

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		// The vc_Name parameter lets the login request also serve as an insert form.
		admin = TestDb.request("vc_Name", "风景");
		assertEquals("1", TestDb.login(admin, "admin", "admin"));
	}

	/**
	 * Builds a form request that shares admin's session, so the logic sees the logged-in user.
	 */
	private MockHttpServletRequest form(String... nameValues) {
		MockHttpServletRequest request = TestDb.request(nameValues);
		request.setSession(admin.getSession());
		return request;
	}

	@Test
	public void pictureTypes() {
		PictureTypeLogic logic = new PictureTypeLogic();
		// No vc_TypeInfo is sent, so the info is filled with author and creation time.
		assertTrue(logic.doInsertExcute(admin));
		int id = Integer.parseInt(logic.getMaxID());
		assertTrue(logic.getEntityByID(id).getVc_typeinfo().startsWith("作者:系统管理员  创建时间:"));
		assertTrue(logic.doInsertExcute(form("vc_Name", "人物", "vc_TypeInfo", "people")));
		// Each insert takes the next integer id.
		assertEquals(String.valueOf(id + 1), logic.getMaxID());
		assertTrue(logic.isNameIn("风景"));
		// Passing an id leaves that record out, so a record keeps its own name when renamed.
		assertFalse(logic.isNameIn("风景", id));

		assertTrue(logic.doUpdateExcute(form("i_ID", String.valueOf(id), "vc_Name", "山水", "vc_TypeInfo", "hills")));
		assertEquals("山水", logic.getEntityByID(id).getVc_name());
		assertEquals("hills", logic.getEntityByID(id).getVc_typeinfo());
		assertEquals(2, logic.getEntitysByWebID().size());

		// Ids are comma-separated, and deletion only sets b_trashed to 1.
		assertTrue(logic.doDeleteExcute(form("i_id", id + "," + (id + 1))));
		assertEquals("1", Manager.doQuery("1", "SELECT b_trashed FROM picturetype WHERE i_id=" + id)[0][0]);
		// With no live types left, the list is null rather than empty.
		assertNull(logic.getEntitysByWebID());
		// Trashed names no longer count as taken.
		assertFalse(logic.isNameIn("山水"));
	}

	@Test
	public void attachmentTypes() {
		AttachTypeLogic logic = new AttachTypeLogic();
		assertTrue(logic.doInsertExcute(admin));
		int id = Integer.parseInt(logic.getMaxID());
		assertTrue(logic.getEntityByID(id).getVc_typeinfo().startsWith("作者:系统管理员"));
		assertTrue(logic.isNameIn("风景"));

		assertTrue(logic.doUpdateExcute(form("i_ID", String.valueOf(id), "vc_Name", "文档", "vc_TypeInfo", "docs")));
		assertEquals("文档", logic.getEntityByID(id).getVc_name());
		// This method is spelled getEntityByWebID, unlike getEntitysByWebID in the picture logic.
		assertEquals(1, logic.getEntityByWebID().size());

		assertTrue(logic.doDeleteExcute(form("i_id", String.valueOf(id))));
		assertEquals("1", Manager.doQuery("1", "SELECT b_trashed FROM attachtype WHERE i_id=" + id)[0][0]);
		assertFalse(logic.isNameIn("文档"));
	}
}
