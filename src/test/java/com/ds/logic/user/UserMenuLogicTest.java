/*
 * Checks that a user's menus are copied from the template and filtered by role rights, and that
 * they can be narrowed to a chosen set.
 */
package com.ds.logic.user;

import com.ds.TestDb;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsermenuEntity;
import com.ds.logic.LoginLogic;
import com.ds.sys.SysInit;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserMenuLogicTest {

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		SysInit.checkLicence = false;
	}

	/**
	 * Joins menu ids with spaces in list order.
	 */
	private static String menuIds(ArrayList menus) {
		StringBuffer sb = new StringBuffer();
		for (Object o : menus) sb.append(((Pub_UsermenuEntity) o).getVc_menuid()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void templateIsCopiedAndFilteredByRoleRights() {
		String id = TestDb.addUser("menuuser", "secret1", "菜单");
		MockHttpServletRequest request = TestDb.request();
		assertEquals("1", TestDb.login(request, "menuuser", "secret1"));
		Pub_UserEntity user = LoginLogic.getUserInfo(request);
		// After login the user's menus are the grade-2 items "0201" and "0202", the ones the
		// default role's rights allow.
		assertEquals("0201 0202", menuIds(user.getAl_menus()));

		UserMenuLogic logic = new UserMenuLogic(request);
		Pub_UsermenuEntity grade1 = new Pub_UsermenuEntity();
		grade1.setVc_userid(id);
		grade1.setC_grade("1");
		// Filtering by grade "1" gives the top-level menus.
		assertEquals("01 02", menuIds(logic.getUserMenuEntity(grade1)));

		Pub_UsermenuEntity chosen = new Pub_UsermenuEntity();
		chosen.setVc_menuid("0202");
		user.setAl_menus(new ArrayList(Arrays.asList(chosen)));
		// Keeps only the chosen grade-2 menu enabled.
		assertTrue(logic.modifyUserMenu(user, "2"));
		Pub_UsermenuEntity enabled = new Pub_UsermenuEntity();
		enabled.setVc_userid(id);
		enabled.setC_grade("2");
		enabled.setC_enable("1");
		// With c_enable "1" in the filter, only enabled menus are returned.
		assertEquals("0202", menuIds(logic.getUserMenuEntity(enabled)));
	}
}
