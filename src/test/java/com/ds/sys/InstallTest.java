/*
 * Runs Install against a scratch MySQL schema named by DB, recreated on the test server before
 * each database test, using a copy of the webapp so config and SQL files can be changed. The tests
 * check that setDBServer writes a dbconfig.xml equal to the shipped one with only the schema name
 * swapped, and that it creates every table, the seed rows and an index. They also check that a
 * missing or broken script makes it return false with a message, that a failed sequence statement
 * does not carry over into the next one, that the home path survives non-ASCII characters, and
 * that setIniFile rewrites only its own keys.
 */
package com.ds.sys;

import com.ds.TestDb;
import com.ds.common.util.IniFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InstallTest {
	private static final String DB = "ds_install_test";

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * Opens its own JDBC connection to DB as root with an empty password, using host and port from
	 * TestDb.dbUrl(). It returns column 1 of the first row, which suits COUNT(*) queries because
	 * they always return one row.
	 */
	private static int count(String sql) throws Exception {
		String[] url = TestDb.dbUrl();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + url[0] + ":" + url[1] + "/" + DB, "root", "");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void setDBServerWritesConfigAndCreatesEveryTableWithSeedRows() throws Exception {
		String[] url = TestDb.dbUrl();
		TestDb.recreate(url[0], url[1], DB);
		File web = TestDb.copyWebapp();
		// The config is deleted first so the comparison below proves that setDBServer wrote it.
		new File(web, "WEB-INF/config/dbconfig.xml").delete();

		assertTrue(new Install(web.getPath()).setDBServer(Install.MYSQL, url[0], url[1], DB, "root", ""));

		String shipped = read(new File(TestDb.WEBAPP, "WEB-INF/config/dbconfig.xml"));
		// url[2] is the schema named in the shipped config. Replacing "/url[2]?" with "/DB?" must
		// reproduce the written file exactly.
		assertEquals(shipped.replace("/" + url[2] + "?", "/" + DB + "?"), read(new File(web, "WEB-INF/config/dbconfig.xml")));
		// The install must create 17 tables, the admin user of type 0, exactly one default role,
		// default menu rows and the login index.
		assertEquals(17, count("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='" + DB + "'"));
		assertEquals(1, count("SELECT COUNT(*) FROM pub_user WHERE vc_loginid='admin' AND vc_usertype='0'"));
		assertEquals(1, count("SELECT COUNT(*) FROM pub_role WHERE c_default='1'"));
		assertTrue(count("SELECT COUNT(*) FROM pub_usermenu WHERE vc_userid='def'") > 0);
		assertTrue(count("SELECT COUNT(*) FROM information_schema.statistics WHERE table_schema='" + DB
				+ "' AND index_name='idx_pub_user_loginid'") > 0);
	}

	@Test
	public void missingOrFailingScriptGivesFalse() throws Exception {
		String[] url = TestDb.dbUrl();
		TestDb.recreate(url[0], url[1], DB);
		File web = TestDb.copyWebapp();
		// With alter.sql missing, setDBServer must return false.
		new File(web, "setup/sql/mysql/alter.sql").delete();
		assertFalse(new Install(web.getPath()).setDBServer(Install.MYSQL, url[0], url[1], DB, "root", ""));

		TestDb.recreate(url[0], url[1], DB);
		web = TestDb.copyWebapp();
		// A syntax error in the script must also give false, and strMessage must name the broken
		// table.
		Files.write(Paths.get(web.getPath(), "setup/sql/mysql/alter.sql"), "CREATE TABLE broken (;".getBytes("UTF-8"));
		Install install = new Install(web.getPath());
		assertFalse(install.setDBServer(Install.MYSQL, url[0], url[1], DB, "root", ""));
		assertTrue(install.strMessage.contains("broken"));

		// a failed sequence statement leaves nothing in front of the next table's statement
		File tables = new File(web, "tables.txt");
		// Table names in the file are separated by ';', and each gets an upper-case _SEQ sequence.
		// The log from t_two onward must name T_TWO_SEQ and nothing of T_ONE.
		Files.write(tables.toPath(), "t_one;t_two".getBytes("UTF-8"));
		StringBuffer log = new StringBuffer();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + url[0] + ":" + url[1] + "/" + DB, "root", "")) {
			assertFalse(install.createTriggerSequence(c, tables.getPath(), log));
		}
		String second = log.substring(log.indexOf("t_two"));
		assertTrue(second, second.contains("T_TWO_SEQ") && !second.contains("T_ONE"));
	}

	@Test
	public void merpHomeRoundTripsANonAsciiPath() throws Exception {
		// Both folder names are non-ASCII, so writing and reading the home path must keep the
		// characters.
		File web = new File(Files.createTempDirectory("安装").toFile(), "网站");
		Install install = new Install(web.getPath());
		install.setMerpHome();
		assertEquals(web.getPath(), install.getMerpHome());
	}

	@Test
	public void setIniFileRewritesItsKeysAndKeepsTheOthers() throws Exception {
		File web = TestDb.copyWebapp();
		// DBType, WebServer and AppPath are rewritten, the two type constants as lowercase names.
		// dbname, kick and loglevel keep the values found in the copied ini.
		new Install(web.getPath()).setIniFile(Install.WEBLOGIC, Install.ORACLE, "myapp");

		IniFile ini = new IniFile(new File(web, "WEB-INF/ini/properties.ini").getPath());
		ini.readIni();
		assertEquals("oracle", ini.getIniValue("DBType"));
		assertEquals("myapp", ini.getIniValue("AppPath"));
		assertEquals("weblogic", ini.getIniValue("WebServer"));
		assertEquals("1", ini.getIniValue("dbname"));
		assertEquals("1", ini.getIniValue("kick"));
		assertEquals("4", ini.getIniValue("loglevel"));
	}
}
