/*
 * Checks two spreadsheet helpers by writing .xls files in temporary folders and reading them back.
 * ExcelUtil writes a list of rows and reads it back as lists, and it fails when the target path
 * can't be made. ExcelHandle keeps a file name. Its saveExcel appends rows when the flag is false
 * and replaces the content when it is true. It takes a 2D array or a list of them, and readExcel
 * returns the rows as a 2D array.
 */
package com.ds.util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExcelTest {

	@Test
	public void jxlWriteThenRead() throws Exception {
		String file = new File(Files.createTempDirectory("jxl").toFile(), "a.xls").getPath();
		ArrayList sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("姓名", "部门")));
		sheet.add(new ArrayList(Arrays.asList("张三", "研发")));
		assertTrue(ExcelUtil.writeExcel(file, sheet));

		ArrayList read = ExcelUtil.ReadExcel(file);
		assertEquals(Arrays.asList("姓名", "部门"), read.get(0));
		assertEquals(Arrays.asList("张三", "研发"), read.get(1));
		assertEquals(2, read.size());
		// The path lies under a.xls, which is a file, so no folder can be made there and
		// writeExcel must return false.
		assertFalse(ExcelUtil.writeExcel(new File(file, "in/a/file.xls").getPath(), new ArrayList()));
	}

	@Test
	public void poiSaveAppendOverwriteAndRead() throws Exception {
		ExcelHandle excel = new ExcelHandle();
		excel.setFileName(new File(Files.createTempDirectory("poi").toFile(), "b.xls").getPath());
		assertTrue(excel.saveExcel(new String[][] {{"标题", "值"}}, false));
		assertArrayEquals(new String[][] {{"标题", "值"}}, excel.readExcel());

		// With the flag false the new rows go after the existing title row, giving three rows.
		assertTrue(excel.saveExcel(new String[][] {{"a", "1"}, {"b", "2"}}, false));
		assertArrayEquals(new String[][] {{"标题", "值"}, {"a", "1"}, {"b", "2"}}, excel.readExcel());

		assertTrue(excel.saveExcel(new String[][] {{"新", "x"}}, true));
		assertArrayEquals(new String[][] {{"新", "x"}}, excel.readExcel());

		// A list of two one-row arrays is saved as their rows in order, {p} then {q}.
		assertTrue(excel.saveExcel(new ArrayList(Arrays.asList(new String[][] {{"p"}}, new String[][] {{"q"}})), true));
		assertArrayEquals(new String[][] {{"p"}, {"q"}}, excel.readExcel());

		excel.setFileName(excel.getFileName() + ".txt");
		// No file exists under the name with ".txt" added, and readExcel returns null for it.
		assertNull(excel.readExcel());
	}
}
