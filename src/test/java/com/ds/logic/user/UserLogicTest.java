/*
 * Exercises the user logic against the test database that TestDb.install() sets up before each
 * test, with both licence checks relaxed. Each test creates users through request-driven or
 * entity-driven calls and then checks the stored rows with raw SQL through Manager.doQuery. The
 * tests cover insert, duplicate insert, edit, failed edit, delete, the licence refusal,
 * self-service changes, lookups, ObjectBoxLogic pickers, Excel import and the XML write/parse
 * pair. Several assertions rely on ids being handed out from 00001 upward after setUp, so they
 * depend on setUp running first.
 */
package com.ds.logic.user;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.LoginLogic;
import com.ds.logic.ObjectBoxLogic;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserLogicTest {

	/**
	 * Runs before every test so each starts from a fresh install. LoginLogic.checkLicence is set
	 * to "1" and SysInit.checkLicence to false so that logins and inserts are not refused; the
	 * licence test turns the second flag back on for itself.
	 */
	@Before
	public void setUp() throws Exception {
		TestDb.install();
		LoginLogic.checkLicence = "1";
		SysInit.checkLicence = false;
	}

	/**
	 * Returns the login result as a string; the tests expect "1" when the login succeeds.
	 */
	static String login(String loginid, String password) {
		return TestDb.login(TestDb.request(), loginid, password);
	}

	/**
	 * Queries on connection "1" and returns rows as a 2D array, so [0][0] is the first column of
	 * the first row and length is the row count.
	 */
	private static String[][] rows(String sql) {
		return Manager.doQuery("1", sql);
	}

	@Test
	public void addEditAndDeleteAUserFromRequests() {
		// The first user added after install gets id 00001. The first-spell column is built from
		// the name's initials, giving two letters here and three after the rename below.
		String id = TestDb.addUser("zhangsan", "secret1", "张三");
		assertEquals("00001", id);
		assertEquals("zs", rows("SELECT vc_firstspell FROM pub_user WHERE c_id='00001'")[0][0]);
		assertEquals("1", login("zhangsan", "secret1"));
		// GROUP_CONCAT folds the link rows into one string, so an exact "0002" or "0001" means
		// exactly one role row and one group-range row were written.
		assertEquals("0002", rows("SELECT GROUP_CONCAT(c_roleid) FROM pub_roledetail WHERE vc_userorgroup='00001'")[0][0]);
		assertEquals("0001", rows("SELECT GROUP_CONCAT(vc_groupid) FROM pub_usergrange WHERE vc_userid='00001'")[0][0]);

		// A second insert with the same login must fail with the duplicate message and must leave
		// a single row for that login.
		MockHttpServletRequest again = TestDb.request("vc_loginid", "zhangsan", "vc_password", "other1", "vc_username", "x",
				"c_roleid", "");
		UserLogic logic = new UserLogic(again);
		assertFalse(logic.doInsertExcute(again));
		assertTrue(logic.getMessage().contains("已存在"));
		assertEquals(1, rows("SELECT c_id FROM pub_user WHERE vc_loginid='zhangsan'").length);

		// The edit sends a new password, a new name and two roles. The first-spell is recomputed
		// from the new name, so the three-character name gives zsf.
		MockHttpServletRequest edit = TestDb.request("c_id", id, "vc_loginid", "zhangsan", "vc_password", "secret2",
				"vc_username", "张三丰", "vc_usergroupid", "0001", "c_enable", "1", "c_roleid", "0001,0002");
		assertTrue(new UserLogic(edit).doUpdateExcute(edit));
		Pub_UserEntity user = new UserLogic("1").getEntityByID(id);
		assertEquals("张三丰", user.getVc_username());
		assertEquals("zsf", user.getVc_firstspell());
		assertEquals("secret2", user.getVc_password());
		assertEquals("1", login("zhangsan", "secret2"));
		// an update that fails leaves the roles as they were
		String roles = "SELECT GROUP_CONCAT(c_roleid ORDER BY c_roleid) FROM pub_roledetail WHERE vc_userorgroup='00001'";
		String before = rows(roles)[0][0];
		// The mobile value is 60 '1' characters, made by replacing the NUL chars of a 60-char
		// array. The update must return false, and the role list, read with ORDER BY so the
		// comparison is stable, must match the one read before.
		MockHttpServletRequest tooLong = TestDb.request("c_id", id, "vc_loginid", "zhangsan", "vc_username", "张三丰",
				"vc_usergroupid", "0001", "vc_mobile", new String(new char[60]).replace('\0', '1'), "c_roleid", "0001");
		assertFalse(new UserLogic(tooLong).doUpdateExcute(tooLong));
		assertEquals(before, rows(roles)[0][0]);

		// Deleting by c_id alone must also remove the user's role and group-range rows.
		MockHttpServletRequest delete = TestDb.request("c_id", id);
		assertTrue(new UserLogic(delete).doDeleteExcute(delete));
		assertNull(new UserLogic("1").getEntityByID(id));
		assertEquals(0, rows("SELECT * FROM pub_roledetail WHERE vc_userorgroup='00001'").length);
		assertEquals(0, rows("SELECT * FROM pub_usergrange WHERE vc_userid='00001'").length);
	}

	@Test
	public void licenceRefusesNewUsersAndLeavesNoRows() {
		// With the licence check on, the insert is refused. The counts skip the row with id 00000
		// that the install already holds, proving no user, role or range row was left behind.
		SysInit.checkLicence = true;
		MockHttpServletRequest request = TestDb.request("vc_loginid", "lisi", "vc_password", "secret1", "vc_username", "李四",
				"vc_usergroupid", "0001", "c_roleid", "");
		assertFalse(new UserLogic(request).doInsertExcute(request));
		assertEquals(0, rows("SELECT * FROM pub_user WHERE c_id<>'00000'").length);
		assertEquals(0, rows("SELECT * FROM pub_roledetail WHERE vc_userorgroup<>'00000'").length);
		assertEquals(0, rows("SELECT * FROM pub_usergrange").length);
	}

	@Test
	public void selfServiceChangesPasswordAndInfo() {
		String id = TestDb.addUser("wangwu", "secret1", "王五");
		UserLogic logic = new UserLogic("1");
		Pub_UserEntity user = logic.getEntityByID(id);
		// The password contains an apostrophe, which must be stored and matched at login intact.
		user.setVc_password("it's new");
		assertTrue(logic.ModifyUserPassword(user));
		assertEquals("1", login("wangwu", "it's new"));

		// The entity is read again before the mobile is changed. The final read by login id shows
		// the info update kept the new password.
		user = logic.getEntityByID(id);
		user.setVc_mobile("13800000000");
		assertTrue(logic.ModifyUserInfoSelf(user));
		user = logic.getEntityByLoginID("wangwu");
		assertEquals("13800000000", user.getVc_mobile());
		assertEquals("it's new", user.getVc_password());
	}

	@Test
	public void readsAndPickers() {
		String id = TestDb.addUser("zhaoliu", "secret1", "赵六");
		// Adds group 0002 under 0001 so that range and picker lookups see a two-level tree.
		assertTrue(Manager.doExcute("1", "INSERT INTO pub_usergroup (c_id, vc_usergroupname, vc_parid) VALUES ('0002', '分部', '0001')"));
		UserLogic logic = new UserLogic("1");

		assertEquals("赵六", logic.getEntityByLoginID("zhaoliu").getVc_username());
		assertEquals("0001", logic.getEntityByGroupID("0001").getVc_usergroupid());
		assertEquals("总部", logic.getEntityByID(id).getVc_usergroupname());
		Pub_UserEntity filter = new Pub_UserEntity();
		filter.setVc_firstspell("zl");
		ArrayList found = logic.getUserEntity(filter);
		assertEquals(1, found.size());
		// A filter on first-spell alone finds just the one user, and the returned row carries its
		// group-range id.
		assertEquals("0001", ((Pub_UserEntity) found.get(0)).getVc_grouprangeid());

		// Range ids and names come back as comma-joined lists in matching order: 0001 with its
		// name, then the child 0002 added above.
		Pub_UserEntity range = logic.getUserGroupRange(logic.getEntityByID(id));
		assertEquals("0001,0002", range.getVc_grouprangeids());
		assertEquals("总部,分部", range.getVc_grouprangenames());
		// For group 0002 the list's second entry is its parent 0001.
		ArrayList groups = new UserLogic("1").getUserGroups("0002").getAl_groups();
		assertEquals("0001", ((Pub_UsergroupEntity) groups.get(1)).getC_id());

		ObjectBoxLogic box = new ObjectBoxLogic();
		// The counts reflect the install plus what this test added: two groups, two users in group
		// 0001, two roles and one user holding role 0001.
		assertEquals(2, box.getGroupEntity(new Pub_UsergroupEntity()).size());
		assertEquals("分部", box.getGroupEntity("0002").getVc_usergroupname());
		String[][] users = box.getUserList(range);
		assertEquals(1, users.length);
		assertEquals(id, users[0][0]);
		Pub_UserEntity inGroup = new Pub_UserEntity();
		inGroup.setVc_usergroupid("0001");
		assertEquals(2, box.getGroupUser(inGroup).size());
		assertEquals(2, box.getRoleEntity(new com.ds.entity.user.Pub_RoleEntity()).size());
		com.ds.entity.user.Pub_RoleEntity admins = new com.ds.entity.user.Pub_RoleEntity();
		admins.setC_id("0001");
		assertEquals(1, box.getRoleUser(admins).size());
		// A partial name containing an apostrophe must still match, both in the grouped picker and
		// in the plain user list.
		String obrien = TestDb.addUser("o'brien", "secret1", "O'Brien");
		Pub_UserEntity search = new Pub_UserEntity();
		search.setVc_username("O'Bri");
		assertEquals(obrien, ((Pub_UserEntity) box.getGroupUser(search).get(0)).getC_id());
		assertEquals(obrien, box.getUserList(search)[0][0]);
		// values with an apostrophe reach the SQL as parameters
		Pub_UserEntity byLogin = new Pub_UserEntity();
		byLogin.setVc_loginid("o'brien");
		assertEquals(obrien, ((Pub_UserEntity) logic.getUserEntity(byLogin).get(0)).getC_id());
		byLogin = new Pub_UserEntity();
		// The id list mixes a quoted and an unquoted id; both forms must match, giving two users.
		// The group id list below works the same way.
		byLogin.setIds("'" + obrien + "'," + id);
		assertEquals(2, logic.getUserEntity(byLogin).size());
		// This insert passes its values as ? parameters, so the apostrophe needs no escaping.
		assertTrue(Manager.doExcute("1", "INSERT INTO pub_usergroup (c_id, vc_usergroupname, vc_parid) VALUES (?, ?, ?)", "0003", "O'Neil", "0002"));
		Pub_UsergroupEntity named = new Pub_UsergroupEntity();
		named.setVc_usergroupname("O'Neil");
		named.setVc_parid("0002");
		assertEquals("0003", ((Pub_UsergroupEntity) box.getGroupEntity(named).get(0)).getC_id());
		named = new Pub_UsergroupEntity();
		named.setIds("0002,'0003'");
		assertEquals(2, box.getGroupEntity(named).size());
	}

	@Test
	public void importFromExcelReportsBadRowsAndTheImportedUserLogsIn() throws Exception {
		// After the header the sheet holds two rows: one valid, and one whose password is under
		// six characters.
		File xls = new File(Files.createTempDirectory("xls").toFile(), "users.xls");
		ArrayList sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("ID", "姓名", "机构", "登录名", "密码")));
		sheet.add(new ArrayList(Arrays.asList("", "孙七", "总部", "sunqi", "secret7")));
		sheet.add(new ArrayList(Arrays.asList("", "周八", "总部", "zhouba", "123")));
		ExcelUtil.writeExcel(xls.getPath(), sheet);

		String result = new UserLogic("1").importExcelUser(xls.getPath());
		// The result names the refused row and its reason and ends with the success text. The
		// import also deletes the uploaded file, and only the valid row's user is stored, in group
		// 0001.
		assertTrue(result, result.contains("周八") && result.contains("密码不能少于6位"));
		assertTrue(result.endsWith("导入成功！"));
		assertFalse(xls.exists());
		assertEquals("1", login("sunqi", "secret7"));
		assertEquals("0001", new UserLogic("1").getEntityByLoginID("sunqi").getVc_usergroupid());
		assertEquals(0, rows("SELECT * FROM pub_user WHERE vc_loginid='zhouba'").length);

		// a row with an existing user's ID replaces that user, roles and ranges included
		String id = new UserLogic("1").getEntityByLoginID("sunqi").getC_id();
		// Adds role 0001 to the imported user so the replace can be seen to reset its roles.
		assertTrue(Manager.doExcute("1", "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) VALUES ('0001','" + id + "','0')"));
		sheet = new ArrayList();
		sheet.add(new ArrayList(Arrays.asList("ID", "姓名", "机构", "登录名", "密码")));
		// The organisation cell is empty. After the replace the user holds only role 0002 and no
		// range rows.
		sheet.add(new ArrayList(Arrays.asList(id, "吴九", "", "wujiu", "secret9")));
		ExcelUtil.writeExcel(xls.getPath(), sheet);
		new UserLogic("1").importExcelUser(xls.getPath());
		assertEquals("wujiu", new UserLogic("1").getEntityByID(id).getVc_loginid());
		assertEquals("0002", rows("SELECT GROUP_CONCAT(c_roleid) FROM pub_roledetail WHERE vc_userorgroup='" + id + "'")[0][0]);
		assertEquals(0, rows("SELECT * FROM pub_usergrange WHERE vc_userid='" + id + "'").length);
	}

	@Test
	public void userXmlRoundTrip() {
		Pub_UserEntity user = new Pub_UserEntity();
		user.setC_id("00009");
		user.setVc_username("钱九");
		user.setVc_usergroupname("总部");
		user.setVc_loginid("qianjiu");
		user.setVc_password("secret9");
		user.setVc_email("q@example.com");
		// Writes one user to XML and parses it back. Element 0 of the parsed list is "Q", and each
		// later element is a user entity with the written fields.
		ArrayList parsed = UserLogic.parseUserXml(UserLogic.writeUserXml(new ArrayList(Arrays.asList(user))));
		assertEquals("Q", parsed.get(0));
		Pub_UserEntity back = (Pub_UserEntity) parsed.get(1);
		assertEquals("钱九", back.getVc_username());
		assertEquals("总部", back.getVc_usergroupname());
		assertEquals("qianjiu", back.getVc_loginid());
		assertEquals("secret9", back.getVc_password());
		assertEquals("q@example.com", back.getVc_email());
	}
}
