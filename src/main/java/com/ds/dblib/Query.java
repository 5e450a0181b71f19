/*
 * Static facade for database access. Each query or update method resolves a database alias and
 * delegates to DBManager. When the log level is DEBUG, it also logs any statement that runs longer
 * than maxtime milliseconds. Database settings come from dbconfig.xml. The file is parsed once
 * into a static Hashtable that holds one property table per alias. Paged selects return Query
 * objects, whose public fields hold paging values and a String[][] of rows.
 */
package com.ds.dblib;

import com.ds.common.log.LogWriter;
import com.ds.common.util.InitPropLoader;
import com.ds.dblib.core.ReadDBConfigXML;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class Query {
	/**
	 * Starts a result at page 1 with 20 rows per page and zeroed counts.
	 */
	public Query()
	{
		PageCount = 0;
		RowsCount = 0;
		CurPage = 1;
		PageSize = 20;
		PageRowsFrom = 0;
		PagesRowsTo = 0;
	}

	public int PageCount;
	public int RowsCount;
	public int CurPage;
	public int PageSize;
	public int PageRowsFrom;
	public int PagesRowsTo;
	public String[][] strData = null;
	public static String dbConfigName = "dbconfig.xml";
	/**
	 * Parsed configuration, keyed by alias; each value is a Hashtable of that alias's properties.
	 * It is filled on first use and never reloaded.
	 */
	private static Hashtable hashtable = null;
	/**
	 * Slow-statement threshold in milliseconds. With the default of 1000, a 1500 ms statement is
	 * logged and an 800 ms one is not.
	 */
	private static long maxtime = 1000L;

	/**
	 * Tries three locations for the config file in order. The first two are checked for existence;
	 * the third is used as is, so a missing file there makes the parse fail and null is returned.
	 */
	public static Hashtable getDbconfigProps(String alias)
	{
		// The URL of the classpath root "/" usually ends in "classes/", so the config directory
		// resolves to its sibling "config/".
		String path = getConfigPathFile(Query.class.getResource("/").toString());
		if (path != null)
		{
			return getDBConfigArgs(alias, path);
		}

		path = getConfigPathFile(Query.class.getClassLoader().getResource("").toString());
		if (path != null)
		{
			return getDBConfigArgs(alias, path);
		}

		InitPropLoader ip = new InitPropLoader();
		// Last resort is <InitPropLoader home>/WEB-INF/config/dbconfig.xml.
		path = new StringBuffer(String.valueOf(ip.getJiveHome())).append(File.separator).append("WEB-INF").append(File.separator).append("config").append(File.separator).append(dbConfigName).toString();
		return getDBConfigArgs(alias, path);
	}

	private static String getConfigPathFile(String path)
	{
		path = path.trim();
		// Strips the "file:" prefix (on Windows also the "/" before the drive) and the 8-character
		// suffix "classes/" from the resource URL string, e.g. "file:/app/WEB-INF/classes/"
		// becomes "/app/WEB-INF/"; a URL shorter than 14 characters throws
		// StringIndexOutOfBoundsException.
		path = path.substring(File.separatorChar == '/' ? 5 : 6, path.length() - 8);
		// Yields e.g. "/app/WEB-INF/config/dbconfig.xml".
		path = new StringBuffer(String.valueOf(path)).append("config/").append(dbConfigName).toString();
		File file = new File(path);
		if ((file != null) && (file.exists())) {
			return path;
		}
		return null;
	}

	private static Hashtable getDBConfigArgs(String alias, String filepath)
	{
		try
		{
			// Only the first successful call parses a file. Later calls reuse the cached table
			// even when given a different filepath.
			if (hashtable == null) {
				ReadDBConfigXML readDBConfigXML = new ReadDBConfigXML();

				XMLReader xmlReader = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
				xmlReader.setContentHandler(readDBConfigXML);
				xmlReader.parse(new InputSource(new FileReader(filepath)));
				hashtable = readDBConfigXML.getHashtable();
			}

			// A null or empty alias selects the first entry in the Hashtable's iteration order,
			// which is unspecified.
			if ((alias == null) || (alias.equals(""))) {
				Iterator it = hashtable.keySet().iterator();
				while (it.hasNext()) {
					return (Hashtable)hashtable.get(it.next());
				}
			}
			return (Hashtable)hashtable.get(alias);
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file or malformed XML, is logged and turns into a
			// null result.
			String message = new StringBuffer("[dblib] getDbconfigProps DocumentException :").append(e).toString();
			LogWriter.error(message, Query.class);
		}return null;
	}

	public static String getXMLProperties(String tmp)
	{
		// The empty alias means the first configured entry is used.
		return getXMLProperties("", tmp);
	}

	/**
	 * Looks up one property, such as "dbtype" or "alias", for a given alias. It returns null when
	 * the key is blank, the alias or file is not found, or the property is absent.
	 */
	public static String getXMLProperties(String alias, String tmp)
	{
		if ((tmp == null) || (tmp.equals(""))) {
			LogWriter.debug("[dblib] getXMLProperties xml lable is null", Query.class);
			return null;
		}
		Hashtable props = null;

		props = getDbconfigProps(alias);

		if (props == null) {
			LogWriter.error("[dblib] getXMLProperties xml(Path||Lable) is right?", Query.class);
			return null;
		}
		return (String)props.get(tmp);
	}

	private static String getDbName()
	{
		// The default database name is the "alias" property of the config entry keyed "1".
		return getXMLProperties("1", "alias");
	}

	private static String getDbName(String dbName)
	{
		return dbName == null ? getDbName() : dbName;
	}

	/**
	 * Maps a database type to a style code: oracle 0, mssql 1, mysql 2, db2 3, sybase 4. If tmp is
	 * blank, the type is read from the alias's "dbtype" property. Unrecognised types are logged
	 * and mapped to 0.
	 */
	private static int getDbStyle(String alias, String tmp)
	{
		if ((tmp == null) || (tmp.equals(""))) {
			tmp = getXMLProperties(alias, "dbtype").toLowerCase().trim();
		}
		if (tmp.equals("oracle"))
			return 0;
		if (tmp.equals("mssql"))
			return 1;
		if (tmp.equals("mysql"))
			return 2;
		if (tmp.equals("db2"))
			return 3;
		if (tmp.equals("sybase"))
			return 4;
		String message = new StringBuffer("[dblib] getDbStyle dbtype is error :").append(tmp).toString();
		LogWriter.error(message, Query.class);
		return 0;
	}

	/** params: sql中?占位符依次对应的参数值 */
	public static String[][] select(String dbName, String sql, Object... params)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		// A null dbName falls back to the default alias from getDbName().
		String[][] strReturn = com.ds.dblib.core.DBManager.executeQuery(getDbName(dbName), sql, params);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return strReturn;
	}

	public static Query select(String dbName, String sql, int pageSize, int curPage, boolean flag)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		Query query = com.ds.dblib.core.DBManager.executeQueryEx(getDbName(dbName), sql, pageSize, curPage, flag);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return query;
	}

	public static Query select(String dbName, String sql, int pageSize, int curPage)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		// Passes flag true. Timing is measured here as well as in the called method, so a slow
		// statement can be logged twice.
		Query query = select(dbName, sql, pageSize, curPage, true);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return query;
	}

	public static String[][] selectHm(String dbName, String sql, int startRow, int endRow)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		String[][] data = com.ds.dblib.core.DBManager.executeSelect(getDbName(dbName), sql, startRow, endRow);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return data;
	}

	public static Query selectEx(String dbName, String sql, int pageSize, int curPage, boolean flag)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		Query query = null;
		// Sybase and MSSQL go through the paging call without a style code. Every other type
		// passes the code from getDbStyle, so "Oracle" becomes "oracle" and then 0.
		String tmp = getXMLProperties(dbName, "dbtype").toLowerCase();
		if ((tmp.equals("sybase")) || (tmp.endsWith("mssql")))
			query = com.ds.dblib.core.DBManager.executeQueryEx(getDbName(dbName), sql, pageSize, curPage, flag);
		else {
			query = com.ds.dblib.core.DBManager.executeQueryEx(getDbName(dbName), sql, pageSize, curPage, getDbStyle(dbName, tmp), flag);
		}
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return query;
	}

	public static Query selectEx(String dbName, String sql, int pageSize, int curPage)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		// Delegates with flag true.
		Query query = selectEx(dbName, sql, pageSize, curPage, true);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return query;
	}

	/** params: sql中?占位符依次对应的参数值 */
	public static boolean doDML(String dbName, String sql, Object... params)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		boolean success = com.ds.dblib.core.DBManager.executeUpdate(getDbName(dbName), sql, params);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return success;
	}

	public static void doClob(Connection conn, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere)
	{
		com.ds.dblib.core.DBManager.doClob(conn, strFieldName, strFieldValue, strTableName, strWhere);
	}

	public static void doClob(String dbName, String[] strFieldName, String[] strFieldValue, String strTableName, String strWhere)
	{
		com.ds.dblib.core.DBManager.doClob(dbName, strFieldName, strFieldValue, strTableName, strWhere);
	}

	public static String[][] executeQueryAscii(String dbName, String sql)
	{
		Date start = null;
		if (LogWriter.getLevel() == LogWriter.DEBUG)
			start = new Date();
		String[][] strReturn = com.ds.dblib.core.DBManager.executeQueryAscii(getDbName(dbName), sql);
		if (LogWriter.getLevel() == LogWriter.DEBUG) {
			Date end = new Date();
			long elapsed = end.getTime() - start.getTime();
			if (elapsed > maxtime)
				LogWriter.debug(new StringBuffer("[dblib] SQL execute time:").append(elapsed).append(" ms,Please check sql:").append(sql).toString());
		}
		return strReturn;
	}

	public static Connection getConnection()
	{
		return com.ds.dblib.core.DBManager.getConnection(getDbName());
	}

	/**
	 * Unlike the query methods, this one does not fall back to the default alias. A null or empty
	 * name is logged and null is returned.
	 */
	public static Connection getConnection(String dbName)
	{
		if ((dbName != null) && (!(dbName.equals("")))) {
			return com.ds.dblib.core.DBManager.getConnection(dbName);
		}
		LogWriter.error("[dblib] getConnection dbName = null", Query.class);
		return null;
	}

	public static boolean freeConnection(Connection conn)
	{
		return com.ds.dblib.core.DBManager.freeConnection(conn);
	}

	public static void clearConnection()
	{
		com.ds.dblib.core.DBManager.clearConnection();
	}

	/**
	 * Style values outside 0–3 become 0. Levels outside NONE..DEBUG become WARNING. Style, file
	 * name and level are then applied in that order.
	 */
	public static void setLogParam(int style, String value, int level)
	{
		if ((style < 0) || (style > 3)) {
			style = 0;
		}
		if ((level < LogWriter.NONE) || (level > LogWriter.DEBUG)) {
			level = LogWriter.WARNING;
		}
		LogWriter.setStyle(style);
		LogWriter.setLogFileName(value);
		LogWriter.setLevel(level);
	}

	public static ArrayList getTBColumnName(String dbName, String sql)
	{
		return com.ds.dblib.core.DBManager.getTBColumnName(dbName, sql);
	}

	/**
	 * Changes the slow-statement threshold used by every timed method.
	 */
	public static void setLimitTime(long maxtime)
	{
		Query.maxtime = maxtime;
	}

	public static void main(String[] args)
	{
	}
}
