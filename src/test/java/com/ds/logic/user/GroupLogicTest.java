/*
 * Creates, updates, deletes and imports organisations through GroupLogic on a database installed
 * afresh before each test, where only the top organisation 0001, named 总部, exists at first. New
 * organisations take the next four-digit id, so the first one added becomes 0002. The import test
 * reads Excel sheets whose first row is a header and checks the per-row messages that come back.
 */
package com.ds.logic.user;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.LoginLogic;
import com.ds.sys.SysInit;
import com.ds.util.ExcelUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupLogicTest {

	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		SysInit.checkLicence = false;
	}

	@Test
	public void organisationsFromRequests() {
		MockHttpServletRequest insert = TestDb.request("vc_usergroupname", "研发部", "vc_parid", "0001",
				"vc_usergroupspec", "R&D's", "vc_order", "2");
		GroupLogic logic = new GroupLogic(insert);
		assertTrue(logic.doInsertExcute(insert));
		// Inserting the same request a second time is refused, as that name already sits under
		// 0001.
		assertFalse(new GroupLogic(insert).doInsertExcute(insert));
		Pub_UsergroupEntity group = logic.getEntityByID("0002");
		assertEquals("研发部", group.getVc_usergroupname());
		assertEquals("R&D's", group.getVc_usergroupspec());

		MockHttpServletRequest child = TestDb.request("vc_usergroupname", "测试组", "vc_parid", "0002");
		assertTrue(new GroupLogic(child).doInsertExcute(child));
		String sub = logic.getSubGroupID("0001");
		// The ids come comma-wrapped and include the grandchild 0003 after the child 0002.
		assertTrue(sub, sub.startsWith(",0002,") && sub.endsWith(",0003,"));
		// Three organisations: 0001 plus the two added.
		assertEquals(3, logic.getAllEntity().size());
		Pub_UsergroupEntity filter = new Pub_UsergroupEntity();
		filter.setIds("0002,0003");
		assertEquals(2, logic.getGroupEntity(filter).size());

		MockHttpServletRequest update = TestDb.request("c_id", "0002", "vc_usergroupname", "研发中心", "vc_parid", "0001",
				"vc_usergroupspec", "it's R&D");
		assertTrue(new GroupLogic(update).doUpdateExcute(update));
		assertEquals("it's R&D", logic.getEntityByID("0002").getVc_usergroupspec());
		assertEquals("研发中心", ((Pub_UsergroupEntity) logic.getGroupEntity(filter).get(0)).getVc_usergroupname());

		MockHttpServletRequest withChild = TestDb.request("c_id", "0002");
		GroupLogic deleting = new GroupLogic(withChild);
		// 0002 still has the child 0003, so deleting it is refused with that message.
		assertFalse(deleting.doDeleteExcute(withChild));
		assertTrue(deleting.getMessage().contains("存在子机构"));
		MockHttpServletRequest withUser = TestDb.request("c_id", "0001,0003");
		// Deleting 0001 and 0003 together reports true, yet only 0003 goes while 0001 stays.
		assertTrue(new GroupLogic(withUser).doDeleteExcute(withUser));
		assertTrue(logic.getEntityByID("0001") != null);
		assertEquals(null, logic.getEntityByID("0003"));
	}

	@Test
	public void importFromExcelAndXmlRoundTrip() throws Exception {
		File xls = new File(Files.createTempDirectory("xls").toFile(), "groups.xls");
		ArrayList sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("ID", "机构名称", "上级机构", "机构描述")));
		// An empty ID takes a new id, and the parent name 总部 resolves to 0001.
		sheet.add(new ArrayList(Arrays.asList("", "财务部", "总部", "money's")));
		// ID 12 is not four digits, so the row is refused and not inserted.
		sheet.add(new ArrayList(Arrays.asList("12", "坏行", "总部", "")));
		ExcelUtil.writeExcel(xls.getPath(), sheet);

		String result = new GroupLogic("1").importExcelGroup(xls.getPath());
		assertTrue(result, result.contains("导入机构[财务部]成功") && result.contains("ID必须是4位数字"));
		assertEquals(1, Manager.doQuery("1", "SELECT * FROM pub_usergroup WHERE vc_parid='0001' AND vc_usergroupspec='money''s'").length);
		assertEquals(0, Manager.doQuery("1", "SELECT * FROM pub_usergroup WHERE vc_usergroupname='坏行'").length);

		// a row refused for a name that a sibling has leaves the organisation with its ID as it was
		sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("ID", "机构名称", "上级机构")));
		sheet.add(new ArrayList(Arrays.asList("0001", "财务部", "总部")));
		ExcelUtil.writeExcel(xls.getPath(), sheet);
		result = new GroupLogic("1").importExcelGroup(xls.getPath());
		assertTrue(result, result.contains("导入机构[财务部]失败"));
		assertEquals("总部", new GroupLogic("1").getEntityByID("0001").getVc_usergroupname());
		// a row whose insert fails puts back the organisation it was to replace
		sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("ID", "机构名称", "上级机构", "机构描述")));
		// The 300-character description makes the insert fail, after which 0002 keeps its earlier
		// description.
		sheet.add(new ArrayList(Arrays.asList("0002", "财务部", "总部", new String(new char[300]).replace('\0', 'x'))));
		ExcelUtil.writeExcel(xls.getPath(), sheet);
		result = new GroupLogic("1").importExcelGroup(xls.getPath());
		assertTrue(result, result.contains("导入机构[财务部]失败"));
		assertEquals("money's", new GroupLogic("1").getEntityByID("0002").getVc_usergroupspec());

		// Three items: the leading marker Q and the two organisations, 0001 then 0002.
		ArrayList parsed = GroupLogic.parseGroupXml(GroupLogic.writeGroupXml(new GroupLogic("1").getAllEntity()));
		assertEquals("Q", parsed.get(0));
		assertEquals(3, parsed.size());
		Pub_UsergroupEntity back = (Pub_UsergroupEntity) parsed.get(2);
		assertEquals("财务部", back.getVc_usergroupname());
		assertEquals("money's", back.getVc_usergroupspec());
	}
}
