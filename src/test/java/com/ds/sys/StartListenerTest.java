/*
 * Runs the webapp start listener against a fresh database and checks the settings it loads, the
 * licence refusal, its timer thread and the connection pool alias, then checks that shutdown ends
 * the timer and clears the pool.
 */
package com.ds.sys;

import com.ds.TestDb;
import com.ds.common.log.LogWriter;
import com.ds.dbmanager.Manager;
import com.ds.logic.LoginLogic;

import java.util.Arrays;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartListenerTest {

	/**
	 * Counts live threads named "Timer-…", the default names of java.util.Timer threads.
	 */
	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && t.isAlive()) n++;
		}
		return n;
	}

	@Test
	public void startLoadsSettingsRefusesLicenceRunsTimerAndStopClearsPool() throws Exception {
		TestDb.install();
		MockServletContext context = new MockServletContext("file:" + TestDb.WEBAPP);
		ServletContextEvent event = new ServletContextEvent(context);
		StartListener listener = new StartListener();
		// Records a baseline so timer threads from other code in this JVM are not counted.
		int before = timerThreads();

		listener.contextInitialized(event);

		assertEquals("mysql", SysInit.m_strDB_Type);
		assertEquals("ds", SysInit.m_strAppPath);
		assertEquals("1", SysInit.dbname);
		assertTrue(SysInit.bkick);
		assertEquals(4, LogWriter.getLevel());
		assertEquals("系统未注册，不能继续使用，请联系管理员", LoginLogic.checkLicence);
		// Start-up adds exactly one timer thread.
		assertEquals(before + 1, timerThreads());

		assertEquals(1, Manager.doQuery("1", "SELECT COUNT(*) FROM pub_user WHERE c_id='00000'").length);
		// The pool is registered under alias "1", the name the queries use.
		assertTrue(Arrays.asList(ProxoolFacade.getAliases()).contains("1"));

		listener.contextDestroyed(event);
		// Waits up to 50 × 100 ms = 5 s for the timer thread to end.
		for (int i = 0; i < 50 && timerThreads() > before; i++) Thread.sleep(100);
		assertEquals(before, timerThreads());
		assertEquals(0, ProxoolFacade.getAliases().length);
	}
}
