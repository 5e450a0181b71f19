/*
 * Exercises roles on a fresh database: creating and updating roles from request forms, setting
 * rights and members, checking a user's effective roles and rights, and deleting. A second test
 * checks admin and plain-user rights after login.
 */
package com.ds.logic.user;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_Roleright_DefEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.LoginLogic;
import com.ds.sys.SysInit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoleLogicTest {

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		SysInit.checkLicence = false;
	}

	/**
	 * Collects the ids of roles, users or rights into a sorted set, so comparisons ignore list
	 * order.
	 */
	private static TreeSet ids(ArrayList list) {
		TreeSet set = new TreeSet();
		for (Object o : list) {
			if (o instanceof Pub_RoleEntity) set.add(((Pub_RoleEntity) o).getC_id());
			if (o instanceof Pub_UserEntity) set.add(((Pub_UserEntity) o).getC_id());
			if (o instanceof Pub_Roleright_DefEntity) set.add(((Pub_Roleright_DefEntity) o).getVc_modulerightid());
		}
		return set;
	}

	private static TreeSet set(String... values) {
		return new TreeSet(Arrays.asList(values));
	}

	@Test
	public void rolesFromRequestsWithMembersAndRights() {
		String user = TestDb.addUser("chen", "secret1", "陈");
		// An empty c_userid adds no members, and the apostrophe checks that quotes are stored as
		// written.
		MockHttpServletRequest insert = TestDb.request("vc_rolename", "编辑", "i_webid", "1", "vc_rolespec", "it's new",
				"c_default", "0", "c_userid", "");
		assertTrue(new RoleLogic(insert).doInsertExcute(insert));
		// The new role is "0003" and has no detail rows.
		assertEquals(0, Manager.doQuery("1", "SELECT * FROM pub_roledetail WHERE c_roleid='0003'").length);
		assertEquals("it's new", Manager.doQuery("1", "SELECT vc_rolespec FROM pub_role WHERE c_id='0003'")[0][0]);

		MockHttpServletRequest update = TestDb.request("c_id", "0003", "vc_rolename", "编辑", "i_webid", "1",
				"vc_rolespec", "editor's", "c_default", "0", "c_userid", user);
		assertTrue(new RoleLogic(update).doUpdateExcute(update));
		RoleLogic logic = new RoleLogic("1");
		assertEquals("editor's", logic.getEntityByID("0003").getVc_rolespec());

		Pub_RoleEntity role = logic.getEntityByID("0003");
		Pub_Roleright_DefEntity right = new Pub_Roleright_DefEntity();
		right.setVc_modulerightid("0103");
		role.setAl_rights(new ArrayList(Arrays.asList(right)));
		// Sets the role's rights to the given list.
		assertTrue(logic.modifyRoleRights(role));
		assertEquals(set("0103"), ids(logic.getRoleRights(role)));
		// The ids are wrapped in commas, so a ",id," search matches whole ids only.
		assertEquals(",0103,", logic.getChecedRightIDs("0003"));

		assertEquals(set(user), ids(logic.getRoleUsers(role)));
		// No user is listed as outside the role.
		assertEquals(0, logic.getRoleUsersNot(role).size());
		Pub_UserEntity member = new UserLogic("1").getEntityByID(user);
		// The user holds default role "0002", given by addUser, as well as "0003".
		assertEquals(set("0002", "0003"), ids(logic.getUserRoles(member)));
		// The effective rights include the parent codes "01" and "02" next to their child rights.
		assertEquals(set("0201", "0202", "02", "0103", "01"), ids(logic.getUserRights(member)));
		assertEquals(set("0002"), ids(logic.getDefaultRole()));

		Pub_RoleEntity only = new Pub_RoleEntity();
		only.setC_id("0003");
		member.setAl_roles(new ArrayList(Arrays.asList(only)));
		MockHttpServletRequest admin = TestDb.request();
		assertEquals("1", TestDb.login(admin, "admin", "admin"));
		// Replaces the user's roles with the list, which holds only "0003"; the call is made on a
		// request where admin has logged in.
		assertTrue(new RoleLogic(admin).modifyUserRoles(member));
		assertEquals(set("0003"), ids(logic.getUserRoles(member)));

		MockHttpServletRequest delete = TestDb.request("c_id", "0003");
		assertTrue(new RoleLogic(delete).doDeleteExcute(delete));
		assertEquals(null, logic.getEntityByID("0003"));
		// Deleting a role also removes its rights and its memberships.
		assertEquals(0, Manager.doQuery("1", "SELECT * FROM pub_roleright WHERE c_roleid='0003'").length);
		assertEquals(0, logic.getUserRoles(member).size());
	}

	@Test
	public void rightsOfAdminAndOfAPlainUser() {
		TestDb.addUser("plain", "secret1", "普通");
		MockHttpServletRequest admin = TestDb.request();
		assertEquals("1", TestDb.login(admin, "admin", "admin"));
		assertTrue(UserRightLogic.isSysAdminUser(admin));
		assertTrue(UserRightLogic.haveThisRight(admin, "0101"));

		MockHttpServletRequest plain = TestDb.request();
		assertEquals("1", TestDb.login(plain, "plain", "secret1"));
		assertTrue(!UserRightLogic.isSysAdminUser(plain));
		assertTrue(!UserRightLogic.isGroupAdminUser(plain));
		assertTrue(UserRightLogic.haveThisRight(plain, "0201"));
		// Holding "0201" also grants its parent "02".
		assertTrue(UserRightLogic.haveThisRight(plain, "02"));
		assertTrue(!UserRightLogic.haveThisRight(plain, "0101"));
		assertTrue(new UserRightLogic("1").isSysAdminUser("00000"));
		// The installed data defines seven rights.
		assertEquals(7, new UserRightLogic("1").getAllDefRight().length);
	}
}
