package com.ds.util;

import com.ds.common.util.XmlFilter;
import com.ds.util.dom4j.XMLProperties;
import com.ds.util.dom4j.XmlHandle;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class XmlTest {

	@Test
	public void ssoReplyChildrenAndValues() {
		SSOXMLParser parser = new SSOXMLParser(new StringReader(
				"<reply><user><id>7</id><name>张三</name></user><user><id>8</id></user><status> ok </status></reply>"));
		ArrayList users = parser.getChildsText("/reply/user");
		assertEquals(2, users.size());
		assertEquals("张三", ((HashMap) users.get(0)).get("name"));
		assertEquals("8", ((HashMap) users.get(1)).get("id"));
		assertArrayEquals(new String[] {"ok"}, parser.getNodeValue("/reply/status"));
		assertEquals(0, parser.getChildsText("").size());
	}

	@Test
	public void xmlParserBuildSaveAndParse() throws Exception {
		File file = new File(Files.createTempDirectory("xml").toFile(), "sub/units.xml");
		XMLParser builder = new XMLParser();
		builder.newXMLWithHeader("doc", null, null, null, null);
		builder.addXMLObjectNode("unit");
		builder.addXMLObjectNodeProp("title", "A & B <c>", false);
		builder.addXMLObjectNodeProp("body", "<b>x</b> a[i]]>b", true);
		builder.addXMLObjectNode("unit");
		builder.addXMLObjectNodeProp("title", "第二", false);
		assertTrue(builder.saveXML(file.getPath()));

		XMLParser parser = new XMLParser();
		parser.parse(file);
		assertEquals(2, parser.size());
		parser.moveItem(0);
		assertEquals("A & B <c>", parser.getInfo("title"));
		assertEquals("<b>x</b> a[i]]>b", parser.getInfo("body"));
		assertEquals("", parser.getInfo("image"));
		parser.moveItem(1);
		assertEquals("第二", parser.getInfo("title"));

		// each parser keeps its own document
		builder.addXMLObjectNode("unit");
		builder.addXMLObjectNodeProp("title", "第三", false);
		assertTrue(builder.getXML().contains("<title>第三</title>"));
	}

	@Test
	public void xmlHandleOnAFileAndAString() throws Exception {
		String path = new File(Files.createTempDirectory("xml").toFile(), "h.xml").getPath();
		XmlHandle handle = new XmlHandle();
		assertTrue(handle.saveXml(path, "<root><item><name>a</name></item><item><name>b</name></item></root>"));
		assertEquals("a", handle.selectElementByFile(path, "/root/item/name"));
		assertEquals(2, handle.selectElementesByFile(path, "/root/item").size());
		assertEquals("x", handle.selectElementByString("<r><v>x</v></r>", "/r/v"));
		assertEquals(1, handle.selectElementesByString("<r><v>x</v></r>", "/r/v").size());

		assertTrue(handle.updateElementByFile(path, "/root/item/name", "改"));
		assertEquals("改", handle.selectElementByFile(path, "/root/item/name"));
		assertFalse(handle.updateElementByFile(path, "/root/none", "x"));

		assertTrue(handle.insertElementByFile(path, "/root", new String[] {"extra", "新"}));
		assertEquals("新", handle.selectElementByFile(path, "/root/extra"));
		assertFalse(handle.insertElementByFile(path, "/root/none", new String[] {"extra", "x"}));

		assertTrue(handle.deleteElementByFile(path, "/root", "extra"));
		assertEquals(0, handle.selectElementesByFile(path, "/root/extra").size());
		assertFalse(handle.deleteElementByFile(path, "/root", "extra"));

		handle.setEncoding("no-such-charset");
		assertFalse(handle.updateElementByFile(path, "/root/item/name", "y"));
		assertFalse(handle.insertElementByFile(path, "/root", new String[] {"extra", "y"}));
	}

	@Test
	public void xmlPropertiesGetAndSet() throws Exception {
		File file = new File(Files.createTempDirectory("xml").toFile(), "p.xml");
		Files.write(file.toPath(), "<config><db><url>jdbc:x</url><user>u</user></db></config>".getBytes("UTF-8"));
		XMLProperties props = new XMLProperties(file.getPath());
		assertEquals("jdbc:x", props.getProperty("db.url"));
		assertArrayEquals(new String[] {"url", "user"}, props.getChildrenProperties("db"));
		props.setProperty("db.user", "新用户");
		assertEquals("新用户", new XMLProperties(file.getPath()).getProperty("db.user"));
		assertEquals("", props.getProperty("db.none"));
	}

	@Test
	public void xmlFilterKeepsSupplementaryCharacters() {
		XmlFilter filter = new XmlFilter();
		assertEquals("a b😀c\td", filter.filterIllegalCharacter("a\u0001b😀c\td", false));
		assertEquals("a b", filter.filterIllegalCharacter("a\ud800b", false));
		assertEquals("a\u0001b", filter.filterIllegalCharacter("a\u0001b", true));
		assertEquals("<p class=MsoNormal> </p>", filter.filterIllegalCharacter("<p class=MsoNormal>\u0002</p>", true));
	}
}
