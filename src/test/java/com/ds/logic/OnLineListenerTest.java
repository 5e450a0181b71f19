/*
 * Drives OnLineListener through mock sessions that raise the same events a servlet container
 * would, then reads the listener's static session and user maps. Because that state is static,
 * each test clears it first. A second login with the same loginid is expected to strip the user
 * from the earlier session and mark that session kicked.
 */
package com.ds.logic;

import com.ds.entity.user.Pub_UserEntity;
import com.ds.sys.SysInit;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionEvent;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OnLineListenerTest {
	private final OnLineListener listener = new OnLineListener();

	/** a session that reports to the listener as the container does */
	private class Session extends MockHttpSession {
		Session() {
			listener.sessionCreated(new HttpSessionEvent(this));
		}

		public void setAttribute(String name, Object value) {
			// The old value is read before the write, so the listener gets attributeAdded for a
			// new name and attributeReplaced, with the old value, for an existing one.
			Object old = getAttribute(name);
			super.setAttribute(name, value);
			if (old == null) {
				listener.attributeAdded(new HttpSessionBindingEvent(this, name, value));
			} else {
				listener.attributeReplaced(new HttpSessionBindingEvent(this, name, old));
			}
		}

		public void removeAttribute(String name) {
			Object value = getAttribute(name);
			super.removeAttribute(name);
			listener.attributeRemoved(new HttpSessionBindingEvent(this, name, value));
		}

		public void invalidate() {
			// The listener hears of the end first, while the session is still valid and its
			// attributes are readable.
			listener.sessionDestroyed(new HttpSessionEvent(this));
			super.invalidate();
		}
	}

	private static Pub_UserEntity user(String loginid) {
		Pub_UserEntity user = new Pub_UserEntity();
		user.setVc_loginid(loginid);
		return user;
	}

	@Before
	public void setUp() {
		OnLineListener.clearOL();
		// Both lines reset static state shared by all tests; bkick is turned on for every test.
		SysInit.bkick = true;
	}

	@Test
	public void sessionsAndUsersAreTracked() {
		Session a = new Session();
		a.setAttribute(LoginLogic.USERINFO, user("admin"));
		Session b = new Session();
		b.setAttribute(LoginLogic.USERINFO, user("other"));
		assertEquals(2, OnLineListener.getUserHM().size());
		assertEquals(2, OnLineListener.getUserList().size());
		assertEquals("other", OnLineListener.getUserEntity(b.getId()).getVc_loginid());

		// A new user in the same session replaces the entry, so the list stays at two.
		b.setAttribute(LoginLogic.USERINFO, user("again"));
		assertEquals(2, OnLineListener.getUserList().size());
		assertEquals("again", OnLineListener.getUserEntity(b.getId()).getVc_loginid());
		assertTrue(OnLineListener.getUserList().contains(OnLineListener.getUserEntity(b.getId())));

		b.invalidate();
		assertEquals(1, OnLineListener.getUserHM().size());
		assertEquals(1, OnLineListener.getUserList().size());
	}

	@Test
	public void secondLoginOfTheSameUserEndsTheFirst() {
		Session first = new Session();
		first.setAttribute(LoginLogic.USERINFO, user("admin"));
		Session second = new Session();
		second.setAttribute(LoginLogic.USERINFO, user("admin"));

		// The earlier session loses its user and is marked with B_KICK "1", while the newer one
		// keeps its user.
		assertNull(first.getAttribute(LoginLogic.USERINFO));
		assertEquals("1", first.getAttribute(LoginLogic.B_KICK));
		assertTrue(second.getAttribute(LoginLogic.USERINFO) != null);
		assertEquals(1, OnLineListener.getUserHM().size());

		// another attribute set and removed keeps the session known, so it is still ended
		second.setAttribute("page", "1");
		second.removeAttribute("page");
		Session third = new Session();
		third.setAttribute(LoginLogic.USERINFO, user("admin"));
		assertNull(second.getAttribute(LoginLogic.USERINFO));
	}

	@Test
	public void clearEndsEverySession() {
		Session a = new Session();
		a.setAttribute(LoginLogic.USERINFO, user("a"));
		Session b = new Session();
		b.setAttribute(LoginLogic.USERINFO, user("b"));

		OnLineListener.clearOL();

		// clearOL invalidates the sessions it knows, not only its maps.
		assertTrue(a.isInvalid() && b.isInvalid());
		assertEquals(0, OnLineListener.getSessionHM().size());
		assertEquals(0, OnLineListener.getUserList().size());
	}
}
