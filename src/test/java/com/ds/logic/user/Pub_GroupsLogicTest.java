/*
 * Exercises work groups and their member lists on a fresh database: creating groups, refusing
 * duplicates, replacing members, setting a user's groups and deleting.
 */
package com.ds.logic.user;

import com.ds.TestDb;
import com.ds.logic.LoginLogic;
import com.ds.sys.SysInit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Pub_GroupsLogicTest {

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		// Turns off the licence flag that SysInit holds.
		SysInit.checkLicence = false;
	}

	@Test
	public void workGroupsWithMembers() {
		String a = TestDb.addUser("ua", "secret1", "甲");
		String b = TestDb.addUser("ub", "secret1", "乙");
		Pub_GroupsLogic logic = new Pub_GroupsLogic();

		// c_userid carries member ids separated by commas.
		MockHttpServletRequest insert = TestDb.request("vc_groupname", "项目组", "vc_note", "note", "c_userid", a + "," + b);
		assertTrue(logic.doInsert(insert));
		// A second group with the same name is refused.
		assertFalse(logic.doInsert(insert));
		assertEquals(1, logic.getCount());
		// The first group gets id "000001", six digits wide.
		assertEquals("项目组", logic.getEntityByID("000001").getVc_groupname());
		// Gives member ids and member names, each joined by commas in the same order.
		assertArrayEquals(new String[] {a + "," + b, "甲,乙"}, logic.getUserInfoByGroupsName("000001"));
		// Gives the user's group ids and group names.
		assertArrayEquals(new String[] {"000001", "项目组"}, logic.getGroupInfoByUserID(a));

		MockHttpServletRequest update = TestDb.request("c_id", "000001", "vc_groupname", "项目二组", "c_userid", b);
		assertTrue(logic.doUpdate(update));
		assertEquals("项目二组", logic.getEntityByID("000001").getVc_groupname());
		// Update replaces the member list, so user a, who is left out, belongs to no group.
		assertNull(logic.getGroupInfoByUserID(a));

		assertTrue(logic.doInsert(TestDb.request("vc_groupname", "第三组")));
		// Sets user a's groups to exactly the listed ids.
		assertTrue(logic.doUpdateUserInGoups(a, "000001,000002"));
		assertEquals("000001,000002", logic.getGroupInfoByUserID(a)[0]);

		assertTrue(logic.doDelete(TestDb.request("ids", "000001")));
		assertNull(logic.getEntityByID("000001"));
		assertEquals("000002", logic.getGroupInfoByUserID(a)[0]);
		// b belonged only to the deleted group, so the lookup gives null.
		assertNull(logic.getGroupInfoByUserID(b));
	}
}
