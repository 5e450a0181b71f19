/*
 * Checks the static LogWriter on three outputs: level filtering on the console, style 1 writing to
 * a named file, and style 2 writing to a dated file in a directory.
 */
package com.ds.common.log;

import com.ds.common.util.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogWriterTest {
	/**
	 * Keeps the real console so restore can put it back after System.out is replaced.
	 */
	private final PrintStream console = System.out;

	@After
	public void restore() {
		System.setOut(console);
		// Resets to style 0 so that later tests do not keep writing to this test's files.
		LogWriter.setStyle(0);
	}

	@Test
	public void levelsConsoleAndFileStyles() throws Exception {
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		LogWriter.setAppName("app");
		LogWriter.setStyle(0);
		// At WARNING, error and warning are printed and message and debug are dropped.
		LogWriter.setLevel(LogWriter.WARNING);
		LogWriter.error("e1");
		LogWriter.warning("w1", LogWriterTest.class);
		LogWriter.message("m1");
		LogWriter.debug("d1");
		String out = captured.toString("UTF-8");
		// Warning output includes the class passed in, in the form "(class <name>)".
		assertTrue(out, out.contains("[app] [error]: e1") && out.contains("[warning]:  (class com.ds.common.log.LogWriterTest) w1"));
		assertFalse(out.contains("m1") || out.contains("d1"));

		// NONE silences even errors.
		LogWriter.setLevel(LogWriter.NONE);
		LogWriter.error("silent");
		assertFalse(captured.toString("UTF-8").contains("silent"));

		File dir = Files.createTempDirectory("log").toFile();
		File file = new File(dir, "one.log");
		LogWriter.setLevel(LogWriter.DEBUG);
		LogWriter.setLogFileName(file.getPath());
		// Style 1 appends to the file named by setLogFileName; with level DEBUG, debug lines are
		// also written.
		LogWriter.setStyle(1);
		LogWriter.debug("to file");
		LogWriter.error("again");
		LogWriter.setStyle(0);
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(text.contains("[debug]: to file") && text.contains("[error]: again"));

		// For style 2 the name is a directory, and the file inside is prefix + yyyy-MM-dd +
		// ".txt".
		LogWriter.setLogFileName(dir.getPath());
		LogWriter.setLogFileNamePrefix("app");
		LogWriter.setStyle(2);
		LogWriter.message("daily");
		LogWriter.setStyle(0);
		File daily = new File(dir, "app" + DateFormat.getStrCurrentDate("yyyy-MM-dd") + ".txt");
		assertTrue(new String(Files.readAllBytes(daily.toPath()), "UTF-8").contains("[message]: daily"));
		// File styles do not echo to the console.
		assertEquals(-1, captured.toString("UTF-8").indexOf("daily"));
	}
}
