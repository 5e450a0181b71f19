/*
 * Pins down the string, number, date, spelling and identity-number helpers of com.ds.common.util
 * with fixed inputs and expected outputs, plus one file copy and read-back in a temporary folder.
 * The tests share no state except the home.properties file written into the test class folder.
 */
package com.ds.common.util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConversionsTest {

	@Test
	public void convertParametersEscapingFilesAndNumbers() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("name", " 张三 ");
		request.addParameter("n", "42");
		request.addParameter("bad", "x");
		request.addParameter("q", "<a>'");
		assertEquals("张三", Convert.getParameter(request, "name"));
		assertEquals("", Convert.getParameter(request, "none"));
		assertEquals("def", Convert.getParameter(request, "none", "def"));
		assertEquals(42, Convert.getParameterInt(request, "n"));
		assertEquals(7, Convert.getParameterInt(request, "none", 7));
		// A present but non-numeric value gives 0, not the default 7 that a missing parameter
		// gets.
		assertEquals(0, Convert.getParameterInt(request, "bad", 7));
		// With both flags on, angle brackets become numeric entities and a single quote is
		// doubled.
		assertEquals("&#60;a&#62;''", Convert.getParameter(request, "q", "", true, true));

		assertEquals("a''b", Convert.replaceString("a'b", "'", "''"));
		assertEquals("&lt;&apos;&amp;&quot;&gt;", Convert.replaceHTMLcode("<'&\">"));
		assertEquals("&#60;b&#62;", Convert.filterXSS("<b>"));
		assertEquals("it''s", Convert.filterSQL("it's"));
		assertArrayEquals(new String[] {"a", "", "b"}, Convert.split("a,,b", ","));
		assertArrayEquals(new String[] {"a", "b"}, Convert.split("a b", " "));
		assertEquals("a b", Convert.replaceString("a b", "  ", "x"));
		// A trailing CRLF yields a final empty element, so two lines give three entries.
		assertArrayEquals(new String[] {"a", "b", ""}, Convert.getEditStringArray("a\r\nb\r\n"));
		// Splitting "a, b, " on ", " keeps the empty tail, giving a, b and an empty string.
		assertEquals(3, new Convert().convertStringToArray("a, b, ", ", ").length);
		assertEquals("", new XmlFilter().filterIllegalCharacter(null, true));
		assertEquals("", Convert.getValue("NULL"));

		assertEquals(12, Convert.getStringValueInt(" 12 "));
		assertEquals(0, Convert.getStringValueInt("1x"));
		assertEquals(5, Convert.getStringValueInt("", 5));
		assertEquals(1.5f, Convert.getStringValueFloat("1.5"), 0f);
		assertEquals(0d, Convert.getStringValueDouble("null"), 0d);

		File dir = Files.createTempDirectory("conv").toFile();
		File in = new File(dir, "in.bin");
		Files.write(in.toPath(), new byte[] {1, 2, 3});
		Convert convert = new Convert();
		assertTrue(convert.copyFile(in.getPath(), new File(dir, "out.bin").getPath()));
		assertArrayEquals(new byte[] {1, 2, 3}, convert.readByteStream(new File(dir, "out.bin").getPath()));
		// A missing source makes copyFile report false.
		assertFalse(convert.copyFile(new File(dir, "none").getPath(), new File(dir, "x").getPath()));
	}

	@Test
	public void homeFallsBackToTheWorkingDirectory() throws Exception {
		InitPropLoader loader = new InitPropLoader();
		assertEquals("src/main/webapp", loader.getJiveHome());
		// An unknown key in path.properties falls back to the JVM working directory.
		assertEquals(System.getProperty("user.dir"), loader.getJiveHome("path.properties", "nokey"));

		// read as UTF-8, as Install writes it
		File home = new File(new File(ConversionsTest.class.getResource("/").toURI()), "home.properties");
		Files.write(home.toPath(), "webpath=/srv/站点 根".getBytes("UTF-8"));
		assertEquals("/srv/站点 根", loader.getJiveHome("home.properties", "webpath"));
	}

	@Test
	public void dateFormatAcceptsDateTimeAndDateOnly() {
		assertEquals("2026/12/01 08:30", DateFormat.formatDate("2026-12-01 08:30:15", "yyyy/MM/dd HH:mm"));
		assertEquals("2026年12月01日", DateFormat.formatDate("2026-12-01", "yyyy年MM月dd日"));
		assertEquals("", DateFormat.formatDate("", "yyyy"));
		assertNull(DateFormat.getDate("bad", ""));
		// Nineteen characters is the length of a date with time to the second, such as 2026-12-01
		// 08:30:15.
		assertEquals(19, DateFormat.getStrCurrentDate().length());
	}

	@Test
	public void spellFullAndInitials() {
		assertEquals("zhangsan", CnToSpell.getFullSpell("张三"));
		// Non-Chinese characters such as A and 1 pass through unchanged among the initials.
		assertEquals("zsA1", CnToSpell.getFirstSpell("张三A1"));
	}

	@Test
	public void identityNumbersOf15And18Digits() {
		Verifier v18 = new Verifier("11010519491231002X");
		assertEquals("110105", v18.getAreaNum());
		assertEquals("1949-12-31", v18.getBirthday());
		// The seventeenth digit, 2, is even, which matches the expected false from isMan.
		assertFalse(v18.isMan());
		assertEquals("北京", v18.getProvince());

		// The same number with check character 1 instead of X is rejected, so its getters give
		// null.
		Verifier wrongCheck = new Verifier("110105194912310021");
		assertNull(wrongCheck.getAreaNum());
		assertNull(wrongCheck.getBirthdayNum());

		Verifier v15 = new Verifier("110105491231001");
		// The two-digit year 49 gains the century 19, and the odd last digit 1 marks a man.
		assertEquals("1949-12-31", v15.getBirthday());
		assertTrue(v15.isMan());
		// Conversion inserts 19 before the two-digit year and appends the computed check
		// character, here X.
		assertEquals("11010519491231002X", Verifier.IDCardNO15To18("110105491231002"));
		assertEquals("", Verifier.IDCardNO15To18("12345"));
	}
}
