/*
 * Static console or file logger: each public call prefixes its text with a severity tag and drops
 * it unless the current level admits that severity, and print then adds a timestamp and the app
 * name and writes it where the style says. Style 0 writes to standard output, style 1 appends to
 * the single file named by logFileName, and style 2 appends to one file per day inside the
 * directory named by logFileName. The open writer, the style and the last write date are shared
 * static state, so setStyle closes the writer before the next print opens one for the new style.
 */
package com.ds.common.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogWriter {
	private static String AppName = "WCMS";
	/**
	 * Severities double as thresholds: a message is written only when level is above the value
	 * just below its own, so the default WARNING writes errors and warnings but drops message and
	 * debug calls.
	 */
	public static final int NONE = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int MESSAGE = 3;
	public static final int DEBUG = 4;
	private static final String LogFileDateForamt = "yyyy-MM-dd";
	private static final String LogDateForamt = "MM-dd HH:mm:ss";

	private static int style = NONE;
	private static int level = WARNING;
	private static PrintWriter out = null;
	private static String logFileName = "";
	private static String logFileNamePrefix = "";
	/**
	 * Day of the last style 2 write; comparing it with today's date is what starts a new daily
	 * file.
	 */
	private static Date lastUpdateLogFileDate = new Date();

	public static void setLogFileName(String strName) {
		logFileName = strName;
	}

	public static String getLogFileName() {
		return logFileName;
	}

	public static void setAppName(String appName) {
		AppName = appName;
	}

	public static void setLogFileNamePrefix(String value) {
		logFileNamePrefix = value;
	}

	public static String getLogFileNamePrefix() {
		return logFileNamePrefix;
	}

	/**
	 * Closes any open file so that print reopens it with the new style and the current
	 * logFileName; setting only the name leaves an open writer in use.
	 */
	public static void setStyle(int value) {
		outFree();
		style = value;
	}

	public static int getStyle() {
		return style;
	}

	public static void setLevel(int value) {
		level = value;
	}

	public static int getLevel() {
		return level;
	}

	public static final void error(Object obj) {
		error(obj.toString());
	}

	public static final void error(Exception ex) {
		error(ex.toString());
	}

	/**
	 * Produces text such as " (class a.B) text", which error(String) then prefixes with the tag.
	 */
	public static final void error(String s, Class cls) {
		error(new StringBuffer(" (").append(cls.toString()).append(") ")
				.append(s).toString());
	}

	public static final void error(String s, String clsName) {
		error((new StringBuffer(" (")).append(clsName).append(") ").append(s)
				.toString());
	}

	public static final void error(String s) {
		if (level > NONE)
			print((new StringBuffer("[error]: ")).append(s).toString());
	}

	public static final void warning(Object obj) {
		warning(obj.toString());
	}

	public static final void warning(Exception ex) {
		warning(ex.toString());
	}

	public static final void warning(String s, Class cls) {
		warning(new StringBuffer(" (").append(cls.toString()).append(") ")
				.append(s).toString());
	}

	public static final void warning(String s, String clsName) {
		warning(new StringBuffer(" (").append(clsName).append(") ").append(s)
				.toString());
	}

	public static final void warning(String s) {
		if (level > ERROR) {
			print((new StringBuffer("[warning]: ")).append(s).toString());
		}
	}

	public static final void message(Object obj) {
		message(obj.toString());
	}

	public static final void message(Exception ex) {
		message(ex.toString());
	}

	public static final void message(String s, Class cls) {
		message(new StringBuffer(" (").append(cls.toString()).append(") ")
				.append(s).toString());
	}

	public static final void message(String s, String clsName) {
		message(new StringBuffer(" (").append(clsName).append(") ").append(s)
				.toString());
	}

	public static final void message(String s) {
		if (level > WARNING) {
			print((new StringBuffer("[message]: ")).append(s).toString());
		}
	}

	public static final void debug(Object obj) {
		debug(obj.toString());
	}

	public static final void debug(Exception ex) {
		debug(ex.toString());
	}

	public static final void debug(String s, Class cls) {
		debug(new StringBuffer(" (").append(cls.toString()).append(") ")
				.append(s).toString());
	}

	public static final void debug(String s, String clsName) {
		debug(new StringBuffer(" (").append(clsName).append(") ").append(s)
				.toString());
	}

	public static final void debug(String s) {
		if (level > MESSAGE)
			print((new StringBuffer("[debug]: ")).append(s).toString());
	}

	private static final void print(String message) {
		Date date = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat(LogDateForamt);

		// A full line reads like "[MM-dd HH:mm:ss] [WCMS] [error]: text", and the app name part is
		// left out when AppName is empty.
		String strDate = new StringBuffer("[")
				.append(formatter.format(date)).append("]").toString();
		String strMsg = strDate;
		if (!AppName.equalsIgnoreCase(""))
			strMsg = new StringBuffer(String.valueOf(strMsg)).append(" [")
					.append(AppName).append("]").toString();
		strMsg = new StringBuffer(String.valueOf(strMsg)).append(" ").append(
				message).toString();

		switch (style) {
		// Any style other than 1 or 2, including NONE, writes to standard output.
		default:
			System.out.println(strMsg);
			break;

		case 0:
			System.out.println(strMsg);
			break;

		case 1:
			if (out != null) {
				out.println(strMsg);
			} else {
				if (logFileName == null || logFileName.equalsIgnoreCase("")) {
					System.out.println(strMsg);
				} else {
					String strName = logFileName;
					try {
						// The file is opened lazily in append mode with auto-flush and then kept
						// open for later lines; if it cannot be opened, the line still goes to
						// standard output and the next call tries again.
						out = new PrintWriter(new FileWriter(strName, true),
								true);
						out.println(strMsg);

					} catch (IOException ex) {
						System.out
								.println(new StringBuffer(
										"Can not open log file:").append(
										strName).toString());
						out = null;
						System.out.println(strMsg);
					}
				}
			}

			break;
		case 2:
			// Without a directory name, style 2 falls back to standard output.
			if (logFileName ==null ||logFileName.equalsIgnoreCase(""))
			{
				System.out.println(strMsg);
			}
			else {
				SimpleDateFormat fileDateFormatter = new SimpleDateFormat(
						LogFileDateForamt);
				String today = fileDateFormatter.format(date);
				String lastUpdateDay = fileDateFormatter
						.format(lastUpdateLogFileDate);
				// On the same day with an open writer, lines keep going to the current file; a new
				// day or a missing writer rebuilds the file name and reopens.
				if (today.equalsIgnoreCase(lastUpdateDay) && out != null) {
					out.println(strMsg);
				} else {
					if (today.equalsIgnoreCase(lastUpdateDay) && out != null) {
						System.out.println(strMsg);
					} else {
						String strFileName = logFileName;
						// Appends a separator only when the name does not already end in one; for
						// example, with separator "/", prefix "app" and directory "logs", the file
						// is "logs/app" followed by the yyyy-MM-dd day and ".txt".
						if (strFileName.lastIndexOf(File.separator) != strFileName
								.length() - 1) {
							strFileName = new StringBuffer(String
									.valueOf(strFileName)).append(
									File.separator).toString();
						}
						strFileName = new StringBuffer(String
								.valueOf(strFileName)).append(
								logFileNamePrefix).append(today)
								.append(".txt").toString();
						if (out != null) {
							outFree();
						}
						try {
							out = new PrintWriter(new FileWriter(strFileName,
									true), true);
							out.println(strMsg);

						} catch (IOException ex) {
							System.out.println(new StringBuffer(
									"Can not open log file:").append(
									strFileName).toString());
							out = null;
							System.out.println(strMsg);
						}
					}
				}
			}

			// Recorded after each style 2 write so the next call can see a change of day.
			lastUpdateLogFileDate = date;
			break;
		}

	}

	/**
	 * Drops the writer reference even if close fails, so the next print opens a fresh one.
	 */
	private static void outFree() {
		try {
			if (out != null) {
				out.close();
				out = null;
			}

		} catch (Exception ex) {
			System.out.println(new StringBuffer("Can not close log file:")
					.append(logFileName).toString());
			ex.printStackTrace();
			out = null;
		}
	}

	/**
	 * Writes all four severities under each style in turn, using Windows-style paths for the
	 * single file and the daily directory.
	 */
	public static void main(String args[]) {
		setStyle(0);
		setLevel(4);
		error("error");
		warning("warning");
		message("message");
		debug("debug");
		debug("class",LogWriter.class);
		setStyle(1);
		String strName= "c:\\1.txt";
		setLogFileName(strName);
		setLevel(4);
		error("error");
		warning("warning");
		message("message");
		debug("debug");

		setStyle(2);
		String strPath= "c:\\" ;
		setLogFileName(strPath);
		setLevel(4);
		error("error");
		warning("warning");
		message("message");
		debug("debug");
	}

}
