/*
 * Exercises login through LoginLogic against a freshly installed database: session state after
 * success, the failure counter, password checks by plain text and by stored digest, and refusal
 * while the licence check fails.
 */
package com.ds.logic;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInit;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginLogicTest {

	/**
	 * Reinstalls the database before every test so that failure counters and sessions do not carry
	 * over.
	 */
	@Before
	public void setUp() throws Exception {
		TestDb.install();
		// Sets the static licence state to "1", under which these tests expect logins to go
		// through.
		LoginLogic.checkLicence = "1";
	}

	static String login(MockHttpServletRequest request, String loginid, String password) {
		Pub_UserEntity entity = new Pub_UserEntity();
		entity.setVc_loginid(loginid);
		entity.setVc_password(password);
		return new LoginLogic(request).validateLogin(entity, "0");
	}

	@Test
	public void adminLogsInWithRolesRightsAndMenus() {
		MockHttpServletRequest request = TestDb.request();
		assertFalse(LoginLogic.checkValid(request));

		// "1" means success and puts the user into the request's session.
		assertEquals("1", login(request, "admin", "admin"));

		assertTrue(LoginLogic.checkValid(request));
		Pub_UserEntity user = LoginLogic.getUserInfo(request);
		assertEquals("00000", user.getC_id());
		assertEquals(1, user.getAl_roles().size());
		// The installed admin has one role and five menus.
		assertEquals(5, user.getAl_menus().size());
		assertEquals("1.0", LoginLogic.getVersion(request).trim());
		// A successful login leaves the failure counter at 0.
		assertEquals("0", Manager.doQuery("1", "SELECT n_loginfail FROM pub_user WHERE c_id='00000'")[0][0]);

		Pub_UserEntity encrypted = new Pub_UserEntity();
		encrypted.setVc_loginid("admin");
		encrypted.setVc_password(user.getVc_password_md5());
		// Mode "1" takes the password as its stored digest instead of plain text.
		assertEquals("1", new LoginLogic(TestDb.request()).validateLogin(encrypted, "1"));
	}

	@Test
	public void wrongPasswordAndUnknownLoginAreRefused() {
		MockHttpServletRequest request = TestDb.request();
		assertEquals("0", login(request, "admin", "wrong"));
		assertEquals("0", login(request, "admin", "wrong"));
		assertFalse(LoginLogic.checkValid(request));
		String[] row = Manager.doQuery("1", "SELECT n_loginfail, c_failtime FROM pub_user WHERE c_id='00000'")[0];
		assertEquals("2", row[0]);
		// Each failure adds 1 to n_loginfail, and c_failtime gets a 19-character timestamp.
		assertEquals(19, row[1].length());

		// An unknown login id gives the same "0" as a wrong password.
		assertEquals("0", login(request, "nobody", "admin"));
	}

	@Test
	public void loginIsRefusedWhileTheLicenceIsRefused() {
		// Checking the licence against the webapp context refuses it and sets
		// SysInit.checkLicence.
		LoginLogic.checkLincese(new org.springframework.mock.web.MockServletContext("file:" + TestDb.WEBAPP));
		assertTrue(SysInit.checkLicence);
		MockHttpServletRequest request = TestDb.request();
		// While the licence is refused, the refusal message is returned instead of "0" or "1".
		assertEquals("系统未注册，不能继续使用，请联系管理员", login(request, "admin", "admin"));
		assertFalse(LoginLogic.checkValid(request));
	}
}
