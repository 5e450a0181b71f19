/*
 * Checks the tree and dialog renderers: XTree page, XML and per-level ajax output built from an
 * array, a table or a query, plus XTree writing XML to a file; the Mztree N[...] script; and
 * Thickbox links and preview arrays. Rows of TREE hold id, parent id and text, then optional
 * flags; the asserts show that a fourth value of 1 adds checked and a fifth of 0 adds nocheckbox.
 * Database tests install the test schema first, and files are written under target.
 */
package com.ds.taglib;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.mztree.Mztree;
import com.ds.taglib.thickbox.Thickbox;
import com.ds.xtree.XTree;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TreeAndDialogTest {
	private static final String[][] TREE = {{"1", "0", "总部"}, {"2", "1", "研发&测试", "1"}, {"3", "2", "小组", "0", "0"}, {"4", "0", "分部"}};

	@Test
	public void xtreePageEmbedAndXmlFromArray() {
		MockHttpServletRequest request = TestDb.request();
		request.setContextPath("/ctx");
		// The page loads its scripts under the context path and passes the checkbox and
		// click-handler settings to the named tree object.
		XTree tree = new XTree(request, "200", "300", "mytree");
		tree.enableCheckbox(true);
		tree.setOnClickHandler("pick");
		tree.setTreeArray(TREE);
		String page = tree.getXTree("0");
		assertTrue(page, page.contains("/ctx/xtree/dhtmlXTree.js") && page.contains("mytree.enableCheckBoxes(1);"));
		assertTrue(page.contains("pick"));

		XTree xml = new XTree();
		xml.setTreeArray(TREE);
		// Children are nested inside their parent's item and & in text is escaped, so the second
		// root, 4, comes after the whole subtree of 1.
		String body = xml.getXTreeBody(null, null, "0");
		assertTrue(body.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		assertTrue(body.contains("<item id='2' text=\"研发&amp;测试\" checked=\"1\"><item id='3' text=\"小组\" nocheckbox=\"1\"></item>"));
		assertTrue(body.indexOf("id='4'") > body.indexOf("id='3'"));

		XTree ajax = new XTree();
		ajax.setTreeArray(TREE);
		// Only the direct children of the requested id are listed, and child='1' marks a node that
		// has children of its own.
		String level = ajax.getAjaxXtreeBody(TestDb.request("id", "1"));
		assertEquals("<tree id='1'>\n<item child='1' id='2' text=\"研发&amp;测试\" checked=\"1\"></item>\n</tree>", level);
	}

	@Test
	public void xtreeFromTableAndWrittenToFile() throws Exception {
		TestDb.install();
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_tree (i_id INT, i_pid INT, vc_name VARCHAR(20))"));
		assertTrue(Manager.doExcute("1", "INSERT INTO t_tree VALUES (1, 0, 'a'), (2, 1, 'b'), (3, 2, 'c'), (4, 0, 'd')"));

		XTree tree = new XTree();
		// Builds the tree from the table's id, name and parent columns starting at parent 0;
		// setRootItem adds a named root above them.
		tree.setSql("i_id", "vc_name", "i_pid", "0", "t_tree");
		tree.setRootItem(0, "根");
		String xml = tree.getXTreeBody(null, "1", "0");
		assertTrue(xml, xml.contains("<item id='1' text=\"a\"><item id='2' text=\"b\"><item id='3' text=\"c\"></item>"));
		assertTrue(xml.contains("text=\"根\"") && xml.contains("<item id='4' text=\"d\"></item>"));

		XTree sql = new XTree();
		// Leading spaces before SELECT are accepted. The level call keeps the query's DESC order
		// and returns only top-level nodes.
		sql.setSql("   SELECT i_id, vc_name FROM t_tree WHERE i_id > 0 ORDER BY i_id DESC");
		sql.setTreeID("i_id");
		sql.setTreeName("vc_name");
		sql.setTreeFID("i_pid");
		String level = sql.getAjaxXtreeBody(TestDb.request("id", "0"), "1");
		assertTrue(level, level.indexOf("id='4'") < level.indexOf("id='1'") && !level.contains("id='2'"));

		// a node name holding markup is shown as text, in the node and in its link
		assertTrue(Manager.doExcute("1", "CREATE TABLE t_cms (i_id INT, i_pid INT, vc_name VARCHAR(20), c_type CHAR(1))"));
		assertTrue(Manager.doExcute("1", "INSERT INTO t_cms VALUES (1, 0, 'R&D <b>', '1'), (2, 1, 'x<i>', '3')"));
		// Seven columns are selected. For each row, element 2 of the array holds the node markup.
		ArrayList cms = new XTree().getCmsXTreeArrayList(null, "1", "SELECT i_id, i_pid, vc_name, c_type, c_type, c_type, c_type FROM t_cms",
				"parent", "go.jsp", "0", "id", "fid", "name");
		String node = ((String[]) cms.get(0))[2];
		// The link URL-encodes the name, with + for a space.
		assertTrue(node, node.contains(">R&amp;D &lt;b&gt;</a>") && node.contains("go.jsp?id=1&fid=0&name=R%26D+%3Cb%3E"));
		assertEquals("<div class='node' dropable='0'>x&lt;i&gt;</div>", ((String[]) cms.get(1))[2]);

		File dir = new File("target/xtree-test");
		XTree file = new XTree();
		// The ../ prefix climbs out of the directory XTree resolves against, so the file lands in
		// target/xtree-test.
		file.setTreeXMLPath("../../../../" + dir.getPath());
		file.setTreeXMLFilename("tree.xml");
		assertTrue(file.writeXML("<tree id=\"0\"/>"));
		assertEquals("<tree id=\"0\"/>", new String(Files.readAllBytes(new File(dir, "tree.xml").toPath()), "UTF-8"));
	}

	@Test
	public void mztreeScript() {
		MockHttpServletRequest request = TestDb.request();
		request.setContextPath("/ctx");
		// Each node is written as N["parent_id"] with T: text, plus url: and target: when they are
		// given.
		Mztree tree = new Mztree(request);
		assertTrue(tree.getCssJs().contains("/ctx/mztree/MzTreeView12.js"));
		tree.setRootItem("r1", "根", null, null);
		tree.setMztreeData(new String[][] {{"a", "r1", "甲"}, {"b", "a", "乙", "/go.jsp", "main", "x"}});
		tree.setJsOnClick(false);
		String script = tree.startMztree();
		assertTrue(script, script.contains("N[\"r1_a\"]=\"T:甲\";"));
		assertTrue(script.contains("N[\"a_b\"]=\"T:乙;url:/go.jsp;target:main\";"));
		assertFalse(script.contains("C:L("));

		// With onclick on, each node gains a C:L(id, parent, text) call, and the root is keyed
		// under parent -1.
		tree.setJsOnClick(true);
		script = tree.startMztree();
		assertTrue(script, script.contains("N[\"-1_r1\"]=\"T:根;C:L('r1','-1','根')\";"));
		assertTrue(script.contains("N[\"r1_a\"]=\"T:甲;C:L('a','r1','甲')\";"));
	}

	@Test
	public void thickboxDialogsAndPreviewArrays() throws Exception {
		MockHttpServletRequest request = TestDb.request();
		request.setContextPath("/ctx");
		Thickbox box = new Thickbox(request);
		assertTrue(box.getCssJs().indexOf("/ctx/js/tbox/jquery.js") < box.getCssJs().indexOf("/ctx/js/tbox/thickbox.js"));
		// The missing arguments give height 600, width 400 and the default title, appended to the
		// URL after its own query.
		assertEquals("<a href=\"edit.jsp?id=1&TB_iframe=true&height=600&width=400\" title=\"系统网页对话框\" class=\"thickbox\">编辑</a>",
				box.getIframe("编辑", "edit.jsp?id=1", null, "", null));

		File dir = new File("target/thickbox-test");
		dir.mkdirs();
		Files.write(new File(dir, "a b.jpg").toPath(), new byte[] {1});
		Files.write(new File(dir, "图.jpg").toPath(), new byte[] {1});
		// Only files found on disk are listed, so none.jpg is dropped. Names are percent-encoded
		// in UTF-8, and the path leads from the context path back to target/thickbox-test.
		String path = "/ctx/../../../" + dir.getPath() + "/";
		String images = box.getImgArray(path, new ArrayList(Arrays.asList("a b.jpg", "图.jpg", "none.jpg")),
				new ArrayList(Arrays.asList("A", "B", "C")), new ArrayList(Arrays.asList("1", "2", "3")));
		assertTrue(images, images.contains(path + "a%20b.jpg\",\"A - 图片预览\",\"1\""));
		assertTrue(images.contains(path + "%E5%9B%BE.jpg\",\"B - 图片预览\",\"2\""));
		assertFalse(images.contains("none.jpg"));
		// This overload puts a folder and a prefix before each name: /f/ + d/ + s_ + the encoded
		// name.
		assertTrue(box.getImgArray("/f/", "s_", new ArrayList(Arrays.asList("d")), new ArrayList(Arrays.asList("a b.jpg")),
				new ArrayList(Arrays.asList("A")), new ArrayList(Arrays.asList("1"))).contains("\"/f/d/s_a%20b.jpg\""));

		String swf = box.getSwfArray("/f/", new ArrayList(Arrays.asList("a.swf")), new ArrayList(Arrays.asList("A")),
				new ArrayList(Arrays.asList("1")), "w=1&t=a b");
		// Flash entries add TB_flash=true and the extra query, with spaces encoded as +.
		assertTrue(swf, swf.contains("new Array(\"/f/a.swf?TB_flash=true&w=1&t=a+b\",\"A - Flash预览\",\"1\")"));
		String media = box.getMediaArray("/m/", new ArrayList(Arrays.asList("a.mp3", "b.avi")), new ArrayList(Arrays.asList("A", "B")),
				new ArrayList(Arrays.asList("1", "2")), "w=1&h=2");
		// Media entries add TB_media=true, and each entry is joined to the next by ")\n,\n".
		assertTrue(media.contains("/m/a.mp3?TB_media=true&w=1&h=2\"") && media.contains("\")\n,\n") && media.contains("B - 视频预览"));
	}
}
