/*
 * Ties application start and shutdown to system setup. On start it loads the ini settings, starts
 * the timer task and, when SysInit.checkLicence is set, runs the licence check. On shutdown it
 * stops that timer and clears database connections.
 */
package com.ds.sys;

import com.ds.dbmanager.Manager;
import com.ds.logic.LoginLogic;
import com.ds.logic.TimerLogic;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class StartListener implements ServletContextListener {
	private TimerLogic timerLogic = null;

	public void contextInitialized(final ServletContextEvent event) {
		String strMsg = "SysInit start.";
		event.getServletContext().log(strMsg);
		System.out.println(strMsg);
		SysInit.init();
		startTimer(event);
		if (SysInit.checkLicence) {
			LoginLogic.checkLincese(event.getServletContext());
		}
	}

	private void startTimer(final ServletContextEvent event) {	
		timerLogic = new TimerLogic();
		timerLogic.startTask(event);
	}

	public void contextDestroyed(final ServletContextEvent event) {
		String strMsg = "SysInit stop.";
		event.getServletContext().log(strMsg);
		System.out.println(strMsg);
		endTimer(event);
		Manager.clearConnection();
	}

	private void endTimer(final ServletContextEvent event) {
		// Covers shutdown when startup never created the timer.
		if (timerLogic != null) {
			timerLogic.stopTask();
		}
	}
}
