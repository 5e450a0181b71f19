package com.ds;

import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.LoginLogic;
import com.ds.logic.user.UserLogic;
import com.ds.sys.Install;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import static org.junit.Assert.assertTrue;

/**
 * Test set-up: (re)creates the database that the webapp's dbconfig.xml names and fills it through
 * the program's own Install. Each test class runs in its own JVM (surefire reuseForks=false), as
 * the connection pool is configured once per JVM.
 */
public class TestDb {
	public static final String WEBAPP = "src/main/webapp";

	/** a freshly installed database */
	public static void install() throws Exception {
		String[] url = dbUrl();
		recreate(url[0], url[1], url[2]);
		File web = copyWebapp();
		assertTrue(new Install(web.getPath()).setDBServer(Install.MYSQL, url[0], url[1], url[2], "root", ""));
	}

	/** a request of the webapp with the given parameter name/value pairs */
	public static MockHttpServletRequest request(String... nameValues) {
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + WEBAPP));
		for (int i = 0; i < nameValues.length; i += 2) {
			request.addParameter(nameValues[i], nameValues[i + 1]);
		}
		return request;
	}

	/** logs in through the given request, whose session then holds the user; gives validateLogin's result */
	public static String login(MockHttpServletRequest request, String loginid, String password) {
		Pub_UserEntity entity = new Pub_UserEntity();
		entity.setVc_loginid(loginid);
		entity.setVc_password(password);
		return new LoginLogic(request).validateLogin(entity, "0");
	}

	/** adds a user of the top organisation through the request form, with no role chosen; gives its id */
	public static String addUser(String loginid, String password, String name) {
		MockHttpServletRequest request = request("vc_loginid", loginid, "vc_password", password, "vc_username", name,
				"vc_usergroupid", "0001", "c_enable", "1", "c_roleid", "");
		assertTrue(new UserLogic(request).doInsertExcute(request));
		return Manager.doQuery("1", "SELECT c_id FROM pub_user WHERE vc_loginid=?", loginid)[0][0];
	}

	/** host, port and database of the webapp's dbconfig.xml */
	public static String[] dbUrl() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get(WEBAPP, "WEB-INF/config/dbconfig.xml")), "UTF-8");
		Matcher m = Pattern.compile("jdbc:mysql://([^:/]+):(\\d+)/([A-Za-z0-9_]+)").matcher(xml);
		assertTrue(m.find());
		return new String[] {m.group(1), m.group(2), m.group(3)};
	}

	public static void recreate(String host, String port, String db) throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/", "root", "");
				Statement st = conn.createStatement()) {
			st.executeUpdate("DROP DATABASE IF EXISTS " + db);
			st.executeUpdate("CREATE DATABASE " + db + " DEFAULT CHARACTER SET utf8mb4");
		}
	}

	/** a copy of the setup scripts and WEB-INF settings, so that Install writes no tracked file */
	public static File copyWebapp() throws Exception {
		Path to = Files.createTempDirectory("webapp");
		Path from = Paths.get(WEBAPP);
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return to.toFile();
	}
}
