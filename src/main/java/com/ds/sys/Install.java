/*
 * Installs the web application against a database: it records the site root in a properties file,
 * sets server, database and application path keys in properties.ini, writes a connection-pool XML
 * file and runs SQL setup scripts found under the site root. setDBServer drives the database part,
 * calling creatDBXML, getConnection, the private initDBData on each script in a fixed order and,
 * for Oracle, createTriggerSequence. setMerpHome, getMerpHome, setIniFile and setDBServer build
 * their paths from the site root given to the constructor. The private script runners append
 * statement errors to the public strMessage, which writeErrorLog saves and main prints, while the
 * public overloads taking a StringBuffer report each statement there instead.
 */
package com.ds.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.IniFile;
import com.ds.common.util.InitPropLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * 系统安装目录执行操作的类
 */
public class Install {
    /**
     * Database type codes accepted by setIniFile and setDBServer; in setDBServer each selects a
     * JDBC driver, a URL form and a script folder under setup/sql.
     */
    public static final int ORACLE = 1;
    public static final int MSSQL = 2;
    public static final int DB2 = 3;
    public static final int SYBASE = 4;
    public static final int MYSQL = 5;

    /**
     * Web server codes accepted by setIniFile, which stores their names under the WebServer key;
     * any other code stores an empty value.
     */
    public static final int WEBSPHERE = 1;
    public static final int WEBLOGIC = 2;
    public static final int TOMCAT = 3;

    /**
     * Instance used for the non-static helpers readInputStream and writeByteStream; the static
     * Convert methods are called on the class itself.
     */
    private Convert convert = new Convert();

    /**
     * Site root with surrounding blanks trimmed and every backslash turned into '/', so the
     * '/WEB-INF/...' and '/setup/sql/...' suffixes appended later form one consistent path.
     */
    private String m_strSysPath = "";

    /**
     * Collects SQL error text from the private initDBData and createTriggerSequence; it is only
     * ever appended to during the object's life, and main prints it while writeErrorLog saves it.
     */
    public String strMessage = "";
    /**
     * Application id, "1" unless the two-argument constructor sets it.
     */
    public String strAppID = "1";

    /**
     * 构造函数
     *
     * @param strSysPath
     */
    public Install(String strSysPath) {
        m_strSysPath = strSysPath;

        // The argument must be non-null because trim is called on it; for example " C:\web\app"
        // becomes "C:/web/app".
        m_strSysPath = m_strSysPath.trim().replaceAll("\\\\", "/");
    }

    /**
     * 构造函数
     *
     * @param strSysPath
     */
    public Install(String strAppID, String strSysPath) {
        this.strAppID = strAppID;
        m_strSysPath = strSysPath;

        // Normalised exactly as in the one-argument constructor, so both constructors yield the
        // same paths.
        m_strSysPath = m_strSysPath.trim().replaceAll("\\\\", "/");
    }

    /**
     * 将Merp的家目录写入path.properties
     */
    public void setMerpHome() {
        if (m_strSysPath == null || m_strSysPath.trim().length() == 0) {
            return;
        }

        // 当前目录令为merpHome
        String strFilePath = new StringBuffer(m_strSysPath).append("/WEB-INF/classes/").toString();
        // The classes folder is created first so the write below has a parent directory to land
        // in.
        Convert.createDirectory(strFilePath);

        String strFileName = "path.properties";
        // The file holds one line; a root of "/srv/web" gives "webpath=/srv/web", which
        // getMerpHome reads back.
        String strContent = new StringBuffer("webpath=").append(m_strSysPath).toString();

        try {
            convert.writeByteStream(new StringBuffer(strFilePath).append(strFileName).toString(), strContent.getBytes("UTF-8"));
        } catch (Exception e) {
            // Write errors are swallowed; a later getMerpHome then finds no file and returns an
            // empty string.
            ;
        }
    }

    /**
     * 取得Merp的家目录的目录
     *
     * @return String 文件路径
     */
    public String getMerpHome() {
        if (m_strSysPath == null || m_strSysPath.trim().length() == 0)
            return "";

        // Reads the same file setMerpHome writes, located under the current root.
        String strFilePath = new StringBuffer(m_strSysPath).append("/WEB-INF/classes/path.properties").toString();

        File file = new File(strFilePath);

        if (!file.exists()) {
            // A missing file is logged and reported as an empty string rather than an exception.
            LogWriter.message(" not fount path.properties  ", Install.class);

            return "";
        } else {
            String strMerpHome = "";
            Properties props = new Properties();
            InputStream input = null;
            InputStreamReader reader = null;

            try {
                input = new BufferedInputStream(new FileInputStream(strFilePath));
                // Loading through a UTF-8 reader matches the UTF-8 bytes setMerpHome writes;
                // Properties.load on a raw stream would decode as ISO-8859-1.
                reader = new InputStreamReader(input, "UTF-8");

                props.load(reader);
                strMerpHome = props.getProperty("webpath");

                // These closes cover the success path; the finally block repeats them for the
                // exception path, and closing an already closed stream has no effect.
                props.clear();
                reader.close();
                input.close();
            } catch (Exception e) {
                // On a read error strMerpHome stays empty, so the method returns "".
                LogWriter.debug(new StringBuffer(" read path.properties error: ").append(e.getMessage()).toString(), Install.class);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                }

                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                }
            }

            // Backslashes become '/' to match the constructor's normalisation, e.g. "D:\web"
            // becomes "D:/web".
            strMerpHome = strMerpHome.replaceAll("\\\\", "/");

            return strMerpHome;
        }
    }


    /**
     * 安装时生成服务器配置文件
     *
     * @param nServerType int
     * @param nDBType     int
     */
    public void setIniFile(int nServerType, int nDBType, String strAppPath) {
        if (m_strSysPath == null || m_strSysPath.trim().length() == 0) {
            return;
        }

        strAppPath = Convert.getValue(strAppPath);
        // A blank application path falls back to "complate".
        strAppPath = strAppPath.trim().length() == 0 ? "complate" : strAppPath;

        // properties.ini must already exist under WEB-INF/ini; this method only updates it, and
        // when the file is absent it logs and returns without creating one.
        String strIniPath = new StringBuffer(m_strSysPath).append("/WEB-INF/ini/properties.ini").toString();
        File file = new File(strIniPath);

        if (!file.exists()) {
            String s = new StringBuffer(" not fount properties.ini ").append(strIniPath).toString();
            LogWriter.message(s, Install.class);

            return;
        }

        IniFile inifile = new IniFile(strIniPath);
        String strServer = "";

        // A code outside the known server constants leaves strServer empty, and that empty value
        // is still written.
        switch (nServerType) {
            case Install.WEBSPHERE:
                strServer = "websphere";
                break;
            case Install.WEBLOGIC:
                strServer = "weblogic";
                break;
            case Install.TOMCAT:
                strServer = "tomcat";
                break;
        }

        String strDB = "";

        // Likewise, an unknown database code stores DBType as an empty string.
        switch (nDBType) {
            case Install.ORACLE:
                strDB = "oracle";
                break;
            case Install.MSSQL:
                strDB = "mssql";
                break;
            case Install.DB2:
                strDB = "db2";
                break;
            case Install.SYBASE:
                strDB = "sybase";
                break;
            case Install.MYSQL:
                strDB = "mysql";
                break;
        }

        // The file is read before the three keys are set and then written back with writeIni.
        inifile.readIni();
        inifile.setIniValue("WebServer", strServer);
        inifile.setIniValue("DBType", strDB);
        inifile.setIniValue("AppPath", strAppPath);
        inifile.writeIni();
    }

    /**
     * 创建dbconfig.xml文件，并初始化数据库
     *
     * @param nDBType       int
     * @param ip            String
     * @param port          String
     * @param strDBName     String
     * @param strUserName   String
     * @param strPwd        String
     * @return boolean
     */
    public boolean setDBServer(int nDBType, String ip, String port, String strDBName, String strUserName, String strPwd) {
        boolean bl = false;

        // Server address, port, database name and user name are each required: the first blank one
        // is logged and the method returns false before any file is written.
        ip = Convert.getValue(ip);

        if (ip.trim().length() == 0) {
            LogWriter.message(" db serverip is null !", Install.class);

            return bl;
        }

        port = Convert.getValue(port);

        if (port.trim().length() == 0) {
            LogWriter.message(" db serverport is null !", Install.class);

            return bl;
        }

        strDBName = Convert.getValue(strDBName);

        if (strDBName.trim().length() == 0) {
            LogWriter.message(" db servername is null !", Install.class);

            return bl;
        }

        strUserName = Convert.getValue(strUserName);

        if (strUserName.trim().length() == 0) {
            LogWriter.message(" db server username is null !", Install.class);

            return bl;
        }

        strPwd = Convert.getValue(strPwd);
        // The password is only trimmed; an empty one is allowed and passed on unchanged.
        strPwd = strPwd.trim();


        String strDriver = "";
        String serverURL = "";
        String strDBType = "";

        // Picks the driver class, URL and script folder name from the type. An unknown code leaves
        // all three empty; creatDBXML still writes the file, then getConnection returns null for
        // the empty driver and the method returns false.
        switch (nDBType) {
            case Install.ORACLE:
                strDriver = "oracle.jdbc.driver.OracleDriver";
                serverURL = new StringBuffer("jdbc:oracle:thin:@").append(ip).append(":").append(port).append(":").append(strDBName).toString();
                strDBType = "oracle";

                break;

            case Install.MSSQL:
                strDriver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                serverURL = new StringBuffer("jdbc:sqlserver://").append(ip).append(":").append(port)
                        .append(";DatabaseName=").append(strDBName)
                        .append(";charset=UTF-8;SendStringParametersAsUnicode=false").toString();
                strDBType = "mssql";

                break;

            case Install.DB2:
                strDriver = "com.ibm.db2.jcc.DB2Driver";
                serverURL = new StringBuffer("jdbc:db2://").append(ip).append(":").append(port).append("/").append(strDBName).toString();
                strDBType = "db2";

                break;

            case Install.SYBASE:
                strDriver = "com.sybase.jdbc3.jdbc.SybDriver";
                serverURL = new StringBuffer("jdbc:sybase:Tds:").append(ip).append(":").append(port).append("/").append(strDBName).append("?charset=utf8").toString();
                strDBType = "sybase";

                break;

            case Install.MYSQL:

                strDriver = "com.mysql.jdbc.Driver";
                serverURL = new StringBuffer("jdbc:mysql://").append(ip).append(":").append(port).append("/")
                        .append(strDBName).append("?characterEncoding=utf8")
                        .append("&sessionVariables=sql_mode=CONCAT(@@sql_mode,',NO_BACKSLASH_ESCAPES')").toString();
                strDBType = "mysql";

                break;

            default:
                break;
        }

        // 建立dbconfig.xml
        bl = creatDBXML(serverURL, strDriver, strUserName, strPwd, strDBType);

        // The config file is written before any database work, so it exists even when a later step
        // fails.
        if (bl) {
            // 创建数据库表
            Connection conn = getConnection(strDriver, serverURL, strDBName, strUserName, strPwd);

            // A null connection covers a missing driver class, a refused login or an empty driver
            // from an unknown type code.
            if (conn == null) {
                LogWriter.error("getconnection is null !", Install.class);

                return false;
            }

            // Per-type scripts live in setup/sql/<type>, e.g. setup/sql/mysql/table.sql; the init
            // and index scripts further down are shared by every type.
            String strSqlPath = new StringBuffer(m_strSysPath).append("/setup/sql/").append(strDBType).toString();

            // 建表
            String strCreatTable = new StringBuffer(strSqlPath).append("/table.sql").toString();
            String strAlterSql = new StringBuffer(strSqlPath).append("/alter.sql").toString();

            // 创建序列/触发器
            String strSeq = new StringBuffer(strSqlPath).append("/seq_trigger.sql").toString();

            // Steps run in a fixed order: tables, alter.sql, Oracle sequences and triggers,
            // initial data, indexes. Each later script can rely on objects created before it, and
            // the first failing step makes the method return false at once.
            bl = initDBData(conn, strCreatTable);

            if (!bl) {
                LogWriter.debug("initDBData create table error!", Install.class);
                return false;
            }

            bl = initDBData(conn, strAlterSql);

            if (!bl) {
                LogWriter.debug("initDBData create module table error!", Install.class);

                return false;
            }

            // Only Oracle gets sequences and triggers, which fill i_id on insert; seq_trigger.sql
            // holds table names, not SQL.
            if (nDBType == Install.ORACLE) {
                bl = createTriggerSequence(conn, strSeq);

                if (!bl) {
                    LogWriter.debug("initDBData create TriggerSequence error!", Install.class);

                    return false;
                }
            }

            // 初始化表SQL
            String strInitSql = new StringBuffer(m_strSysPath).append("/setup/sql/init/init.sql").toString();
            bl = initDBData(conn, strInitSql);

            if (!bl) {
                LogWriter.debug("initDBData: init sql error!", Install.class);

                return false;
            }

            // 建索引
            String strIndexSql = new StringBuffer(m_strSysPath).append("/setup/sql/init/index.sql").toString();
            bl = initDBData(conn, strIndexSql);

            if (!bl) {
                LogWriter.debug("initDBData: create index error!", Install.class);

                return false;
            }

            // Reached only after every script has succeeded.
            closeConnection(conn);
        } else {
            // When writing the config file fails, bl stays false and no database work is
            // attempted.
            LogWriter.debug(" creatDBXML error!", Install.class);
        }

        return bl;
    }

    /**
     * 建立dbconfig.xml
     *
     * @param strDriverURL String
     * @param strDriver    String
     * @param strUserName  String
     * @param strPWD       String
     * @return boolean
     */
    private boolean creatDBXML(String strDriverURL, String strDriver, String strUserName, String strPWD, String strDBType) {
        // Builds a proxool pool definition with alias 1 and a fixed pool of 10 to 30 connections;
        // dbtype records the type name alongside the pool settings.
        StringBuffer sbContent = new StringBuffer(512);

        sbContent.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sbContent.append("<something-else-entirely>\n");
        sbContent.append("<proxool>\n");
        sbContent.append("<alias>1</alias>\n");
        // The URL, user name and password are escaped because they can hold XML specials; the
        // MySQL URL always contains '&' and single quotes in its sql_mode value, so
        // "&sessionVariables" becomes "&amp;sessionVariables". The driver class and type name come
        // from fixed literals and are written as they are.
        sbContent.append(new StringBuffer("<driver-url>").append(escapeXml(strDriverURL)).append("</driver-url>\n").toString());
        sbContent.append(new StringBuffer("<driver-class>").append(strDriver).append("</driver-class>\n").toString());
        sbContent.append("<driver-properties>\n");
        sbContent.append(new StringBuffer("<property name=\"user\" value=\"").append(escapeXml(strUserName)).append("\"/>\n").toString());
        sbContent.append(new StringBuffer("<property name=\"password\" value=\"").append(escapeXml(strPWD)).append("\"/>\n").toString());
        sbContent.append("</driver-properties>\n");
        sbContent.append("<minimum-connection-count>10</minimum-connection-count>\n");
        sbContent.append("<maximum-connection-count>30</maximum-connection-count>\n");
        sbContent.append("<house-keeping-test-sql>select CURRENT_DATE</house-keeping-test-sql>\n");
        sbContent.append(new StringBuffer("<dbtype>").append(strDBType).append("</dbtype>\n").toString());
        sbContent.append("</proxool>\n");
        sbContent.append("</something-else-entirely>");

        String strFileName = new StringBuffer(m_strSysPath).append("/WEB-INF/config/dbconfig.xml").toString();
        boolean bl = false;

        try {
            // Returns whatever writeByteStream reports; an encoding or write exception is logged
            // and leaves the result false.
            bl = convert.writeByteStream(strFileName, sbContent.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            LogWriter.error(new StringBuffer(" create db xml file err:").append(e.toString()).toString(), Install.class);
        }

        return bl;
    }

    /**
     * 转义写入XML的值中的特殊字符
     *
     * @param strValue String
     * @return String
     */
    private static String escapeXml(String strValue) {
        // Null passes through, so a caller's StringBuffer.append writes the text "null".
        if (strValue == null) {
            return null;
        }

        // Sixteen extra characters of room absorb a few entity expansions before the buffer has to
        // grow.
        StringBuffer sb = new StringBuffer(strValue.length() + 16);

        for (int i = 0; i < strValue.length(); i++) {
            char ch = strValue.charAt(i);

            // Replaces the five XML special characters with entities, e.g. a<b&"c" becomes
            // a&lt;b&amp;&quot;c&quot;; every other character is copied as is.
            switch (ch) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }

        return sb.toString();
    }

    /**
     * 建立连接
     *
     * @param strDriver  String
     * @param serverURL  String
     * @param strDBName  String
     * @param strUserName   String
     * @param strPwd        String
     * @return Connection
     */
    private Connection getConnection(String strDriver, String serverURL, String strDBName, String strUserName, String strPwd) {
        // A blank driver or URL returns null without loading anything; setDBServer treats null as
        // a failed connection.
        strDriver = Convert.getValue(strDriver).trim();
        serverURL = Convert.getValue(serverURL).trim();

        if (strDriver.length() == 0) {
            return null;
        }

        if (serverURL.length() == 0) {
            return null;
        }

        Connection conn = null;

        try {
            // Loading the driver class runs its static registration with DriverManager before the
            // URL is resolved.
            Class.forName(strDriver).newInstance();

            conn = DriverManager.getConnection(serverURL, strUserName, strPwd);
        } catch (ClassNotFoundException e1) {
            LogWriter.error(new StringBuffer("ClassNotFoundException in Connecting:\n ").append(e1.toString()).toString(), Install.class);
        } catch (SQLException e2) {
            LogWriter.error(new StringBuffer("SQLException in Connecting:\n  ").append(e2.toString()).toString(), Install.class);
        } catch (Exception e) {
            LogWriter.error(new StringBuffer(" getConnection :\n ").append(e.toString()).toString(), Install.class);
        }

        // Null here means a step above threw; each kind of failure was logged with its own
        // message.
        return conn;
    }

    /**
     * 关闭连接
     *
     * @param conn Connection
     */
    private void closeConnection(Connection conn) {
        try {
            // Skips a null or already closed connection; close errors are logged, not thrown.
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        } catch (Exception e) {
        	LogWriter.error(new StringBuffer(" closeConnection :\n ").append(e.toString()).toString(), Install.class);
        }
    }

    /**
     * 初始化数据对象函数
     *
     * @param conn     Connection
     * @param strFilePath String
     * @return boolean
     */
    private boolean initDBData(Connection conn, String strFilePath) {
        // A null connection or blank path fails without touching the database.
        if (conn == null) {
        	LogWriter.debug("initDBData: conn is null ", Install.class);
            return false;
        }

        strFilePath = Convert.getValue(strFilePath);

        if (strFilePath.trim().length() == 0) {
        	LogWriter.debug("initDBData: filepath is null ", Install.class);

            return false;
        }

        File file = new File(strFilePath);

        if (!file.exists()) {
            LogWriter.error(new StringBuffer(" file not found ! ").append(strFilePath).toString(), Install.class);

            return false;
        }

        // 入库资源信息
        String strContent = convert.readInputStream(strFilePath, "UTF-8");

        // An empty file counts as success: this branch does nothing and the method falls through
        // to return true.
        if (strContent == null || strContent.length() == 0) {

        } else {
            // Line breaks are removed and ';' alone separates statements, so each statement must
            // end with ';', must not contain ';' inside a literal and must not rely on a line
            // break, such as a '--' comment ending at the line end. For "create table a(x int);"
            // then a CRLF and "create table b(y int);" the split gives two statements, since
            // trailing empty pieces are dropped.
            strContent = strContent.replaceAll("\n", "");
            strContent = strContent.replaceAll("\r", "");

            String[] strArr = strContent.split(";");

            // split never returns null; the array is empty only when the content is nothing but
            // ';', e.g. ";;", which counts as failure.
            if (strArr == null || strArr.length == 0) {
                return false;
            }

            Statement stmt = null;
            StringBuffer sberror = new StringBuffer(512);
            boolean bl = true;

            try {
                stmt = conn.createStatement();

                int nCols = strArr.length;

                // One Statement runs every piece; a failing statement sets bl false and is
                // recorded, but the loop carries on with the rest, so a script can be applied in
                // part.
                for (int i = 0; i < nCols; i++) {
                    if (strArr[i] != null && strArr[i].trim().length() != 0) {
                        try {
                            stmt.executeUpdate(strArr[i].trim());
                        } catch (Exception se) {
                            bl = false;

                            LogWriter.error(new StringBuffer("initdataDB error!").append(se.getMessage()).toString(), Install.class);

                            // The failed statement and its exception text are kept for strMessage.
                            sberror.append(new StringBuffer(" \n执行SQL报错\ufffd?").append(strArr[i]).append("    \n ").append(se.toString()).toString());
                        }
                    }
                }

                // The finally block closes it again in case the loop threw; closing a closed
                // Statement has no effect.
                stmt.close();
            } catch (Exception e) {
                bl = false;

                LogWriter.error(new StringBuffer(" executeUpdate err :\n ").append(e.toString()).toString(), Install.class);
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {
                        // 忽略在finally里的异常
                    }
                }
            }

            // Errors are appended to strMessage, so messages from several scripts accumulate
            // there.
            this.strMessage = new StringBuffer(String.valueOf(this.strMessage)).append(sberror.toString()).toString();

            return bl;
        }

        return true;
    }

    /**
     * 初始化数据库表
     *
     * @param conn
     * @param strFilePath String
     * @param msgBuf      StringBuffer sql执行日志
     * @return boolean
     */
    public boolean initDBData(Connection conn, String strFilePath, StringBuffer msgBuf) {
        // Unlike the private version it neither checks for a blank path nor logs a null
        // connection; msgBuf must be non-null once the file exists, since each later outcome
        // writes to it.
        if (conn == null) {
            return false;
        }

        strFilePath = Convert.getValue(strFilePath);
        File file = new File(strFilePath);

        if (!file.exists()) {
            LogWriter.error(new StringBuffer(" File not found ! ").append(strFilePath).toString(), Install.class);
            return false;
        }

        //入库资源信息
        String strContent = convert.readInputStream(strFilePath, "UTF-8");

        // An empty file is a success that records a No SQL entry; an all-';' file, handled below,
        // records the same entry but fails.
        if (strContent == null || strContent.length() == 0) {
            msgBuf.append("<sql>No SQL?</sql>\n");

            return true;
        }

        strContent = strContent.replaceAll("\n", "");
        strContent = strContent.replaceAll("\r", "");

        // Same splitting rule as the private initDBData: line breaks removed, ';' ends each
        // statement.
        String[] strArr = strContent.split(";");

        if (strArr == null || strArr.length == 0) {
            msgBuf.append("<sql>No SQL?</sql>\n");

            return false;
        }

        Statement stmt = null;
        boolean bl = true;

        try {
            stmt = conn.createStatement();

            int nCols = strArr.length;

            // Every statement gets its own <sql> entry in msgBuf, success or error, so the buffer
            // is a full run log; a failure sets bl false without stopping the loop.
            for (int i = 0; i < nCols; i++) {
                if (!(strArr[i] == null || strArr[i].trim().length() == 0)) {
                    try {
                        stmt.executeUpdate(strArr[i].trim());

                        msgBuf.append("\n<sql>执行SQL?").append(strArr[i]).append("成功\ufffd?</sql>\n");
                    } catch (Exception se) {
                        bl = false;
                        msgBuf.append(new StringBuffer(" \n<sql>执行SQL报错\ufffd?").append(strArr[i]).toString());
                        msgBuf.append(new StringBuffer("   ").append(se.toString()).append("</sql>\n").toString());
                    }
                }
            }

            stmt.close();
        } catch (Exception e) {
            bl = false;

            // A failure to create the Statement lands here and is logged, not written to msgBuf.
            LogWriter.error(new StringBuffer(" executeUpdate err :\n ").append(e.toString()).toString(), Install.class);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
        }

        return bl;
    }

    /**
     * 将出错信息写入到日志文件
     */
    public void writeErrorLog() {
        try {
            // Writes strMessage to a fixed path; any exception is ignored.
            convert.writeByteStream("d:/error.txt", strMessage.getBytes("UTF-8"));
        } catch (Exception e) {
            ;
        }
    }

    /**
     * 将出错信息写入到日志文件
     *
     * @param strPath
     */
    public void writeErrorLog(String strPath) {
        File file = new File(strPath);

        try {
            // The parent folder is created first so the file can go into a new directory;
            // exceptions are swallowed.
            Convert.createDirectory(file.getParent());

            convert.writeByteStream(strPath, strMessage.getBytes("UTF-8"));
        } catch (Exception e) {
            ;
        }
    }

    /**
     * 按SQL文件中的表名创建序列/触发器
     *
     * @param conn
     * @param strFilePath
     * @return
     */
    private boolean createTriggerSequence(Connection conn, String strFilePath) {
        // Treats the file as a ';'-separated list of table names, not SQL; an empty file is a
        // success.
        if (conn == null) {
            return false;
        }

        strFilePath = Convert.getValue(strFilePath);
        File file = new File(strFilePath);

        if (!file.exists()) {
            LogWriter.error(new StringBuffer(" file not found ! ").append(strFilePath).toString(), Install.class);

            return false;
        }

        //入库资源信息
        String strContent = convert.readInputStream(strFilePath, "UTF-8");

        if (strContent == null || strContent.length() == 0) {
            return true;
        } else {
            strContent = strContent.replaceAll("\n", "");
            strContent = strContent.replaceAll("\r", "");

            // For example "t_user;" then a line break and "t_dept;" gives the two names t_user and
            // t_dept.
            String[] strArr = strContent.split(";");

            if (strArr == null || strArr.length == 0) {
                return false;
            }

            StringBuffer strSqlBuf = new StringBuffer(256);
            Statement stmt = null;
            boolean bl = true;
            StringBuffer sberror = new StringBuffer(256);

            try {
                stmt = conn.createStatement();

                int nCols = strArr.length;

                // For each name three statements run in order: the sequence, the trigger that
                // reads it, then enabling the trigger. For "t_user" they create sequence
                // T_USER_SEQ and trigger T_USER_SETID, which sets the new row's i_id from
                // T_USER_SEQ.NEXTVAL before each insert.
                for (int i = 0; i < nCols; i++) {
                    if (strArr[i] == null || strArr[i].trim().length() == 0) {
                        continue;
                    }

                    try {
                        LogWriter.debug(new StringBuffer(" tablename == ").append(strArr[i]).toString());

                        //创建序列
                        strSqlBuf.append(new StringBuffer("CREATE SEQUENCE \"").append(strArr[i].toUpperCase().trim()).append("_SEQ\" MINVALUE 1 MAXVALUE 9999999999999999999999999999 INCREMENT BY 1 START WITH 1 CACHE 20 ORDER NOCYCLE").toString());
                        // The sequence must exist before the trigger body uses it, and the trigger
                        // before it can be enabled.
                        stmt.execute(strSqlBuf.toString());

                        // The buffer is emptied after each statement so the next one starts clean.
                        strSqlBuf.delete(0, strSqlBuf.length());

                        //创建触发器
                        strSqlBuf.append(new StringBuffer("CREATE OR REPLACE TRIGGER \"").append(strArr[i].toUpperCase().trim()).append("_SETID\"\n").toString());
                        strSqlBuf.append(new StringBuffer(" BEFORE INSERT ON \"").append(strArr[i].toUpperCase().trim()).append("\" FOR EACH ROW\n").toString());
                        strSqlBuf.append(" DECLARE\n");
                        strSqlBuf.append("   next_id NUMBER;\n");
                        strSqlBuf.append(" BEGIN\n");
                        strSqlBuf.append(new StringBuffer("   SELECT ").append(strArr[i].toUpperCase().trim()).append("_SEQ.NEXTVAL\n").toString());
                        strSqlBuf.append("   INTO next_id\n");
                        strSqlBuf.append("   FROM dual;\n");
                        strSqlBuf.append("   :new.i_id := next_id;\n");
                        // The PL/SQL block keeps its own ';' terminators because it is built and
                        // executed as one string, never split.
                        strSqlBuf.append(" END;");
                        stmt.execute(strSqlBuf.toString());

                        strSqlBuf.delete(0, strSqlBuf.length());

                        //激活触发器
                        strSqlBuf.append(new StringBuffer("ALTER TRIGGER \"").append(strArr[i].toUpperCase().trim()).append("_SETID\"  ENABLE").toString());
                        stmt.execute(strSqlBuf.toString());
                        strSqlBuf.delete(0, strSqlBuf.length());
                    } catch (Exception se) {
                        // One table's failure marks the run as failed but the next table is still
                        // tried; the error text goes to strMessage below.
                        bl = false;
                        LogWriter.error(new StringBuffer(" ERROR createTriggerSequence : ").append(se.toString()).toString());
                        // 清空失败语句的残留，以免拼到下一个表的语句前
                        strSqlBuf.delete(0, strSqlBuf.length());

                        sberror.append(new StringBuffer(" \n 创建序列/触发器出错：").append(strArr[i]).append(" \ufffd? ").append(se.toString()).toString());
                    }
                }

                stmt.close();
            } catch (Exception e) {
                bl = false;

                LogWriter.error(new StringBuffer(" createTriggerSequence error! \n").append(e.toString()).toString(), Install.class);
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception e) {
                        // 忽略在finally里的异常
                    }
                }
            }

            // As in initDBData, errors are appended rather than replacing earlier text.
            this.strMessage = new StringBuffer(String.valueOf(this.strMessage)).append(sberror.toString()).toString();

            return bl;
        }
    }

    /**
     * 创建触发器
     *
     * @param conn
     * @param strFilePath String
     * @param msgBuf      StringBuffer sql执行日志
     * @return boolean
     */
    public boolean createTriggerSequence(Connection conn, String strFilePath, StringBuffer msgBuf) {
        // Same per-table steps as the private version, reporting into msgBuf; a missing file also
        // writes a No SQL entry there and fails.
        if (conn == null) {
            return false;
        }

        strFilePath = Convert.getValue(strFilePath);
        File file = new File(strFilePath);

        if (!file.exists()) {
            LogWriter.error(new StringBuffer(" File not found ! ").append(strFilePath).toString(), Install.class);

            msgBuf.append("<sql>No SQL!</sql>\n");

            return false;
        }

        //入库资源信息
        String strContent = convert.readInputStream(strFilePath, "UTF-8");

        if (strContent == null || strContent.length() == 0) {
            msgBuf.append("<sql>No SQL!</sql>\n");

            return true;
        }

        strContent = strContent.replaceAll("\n", "");
        strContent = strContent.replaceAll("\r", "");

        String[] strArr = strContent.split(";");

        if (strArr == null || strArr.length == 0) {
            msgBuf.append("<sql>No SQL!</sql>\n");

            return false;
        }

        StringBuffer strSqlBuf = new StringBuffer(256);
        Statement stmt = null;
        boolean bl = true;

        try {
            stmt = conn.createStatement();

            int nCols = strArr.length;

            for (int i = 0; i < nCols; i++) {
                if (strArr[i] == null || strArr[i].trim().length() == 0) {
                    continue;
                }

                try {
                    //创建序列
                    strSqlBuf.append(new StringBuffer("CREATE SEQUENCE \"").append(strArr[i].toUpperCase().trim()).append("_SEQ\" MINVALUE 1 MAXVALUE 9999999999999999999999999999 INCREMENT BY 1 START WITH 1 CACHE 20 ORDER NOCYCLE").toString());
                    stmt.execute(strSqlBuf.toString());

                    strSqlBuf.delete(0, strSqlBuf.length());

                    //创建触发器
                    strSqlBuf.append(new StringBuffer("CREATE OR REPLACE TRIGGER \"").append(strArr[i].toUpperCase().trim()).append("_SETID\"\n").toString());
                    strSqlBuf.append(new StringBuffer(" BEFORE INSERT ON \"").append(strArr[i].toUpperCase().trim()).append("\" FOR EACH ROW\n").toString());
                    strSqlBuf.append(" DECLARE\n");
                    strSqlBuf.append("   next_id NUMBER;\n");
                    strSqlBuf.append(" BEGIN\n");
                    strSqlBuf.append(new StringBuffer("   SELECT ").append(strArr[i].toUpperCase().trim()).append("_SEQ.NEXTVAL\n").toString());
                    strSqlBuf.append("   INTO next_id\n");
                    strSqlBuf.append("   FROM dual;\n");
                    strSqlBuf.append("   :new.i_id := next_id;\n");
                    strSqlBuf.append(" END;");
                    stmt.execute(strSqlBuf.toString());

                    strSqlBuf.delete(0, strSqlBuf.length());

                    //激活触发器
                    strSqlBuf.append(new StringBuffer("ALTER TRIGGER \"").append(strArr[i].toUpperCase().trim()).append("_SETID\"  ENABLE").toString());
                    stmt.execute(strSqlBuf.toString());

                    strSqlBuf.delete(0, strSqlBuf.length());

                    // A success entry is written only after all three statements for the table
                    // have run.
                    msgBuf.append(new StringBuffer(" \n<sql>创建序列/触发器成功：").append(strArr[i]).append(" \ufffd?</sql>\n").toString());
                } catch (Exception se) {
                    bl = false;
                    LogWriter.error(new StringBuffer(" ERROR createTriggerSequence : ").append(se.toString()).toString());
                    // 清空失败语句的残留，以免拼到下一个表的语句前
                    strSqlBuf.delete(0, strSqlBuf.length());

                    msgBuf.append(new StringBuffer(" \n<sql>创建序列/触发器出错：").append(strArr[i]).append(" \ufffd? ").append(se.toString()).append("</sql>").toString());
                }
            }

            stmt.close();
        } catch (Exception e) {
            bl = false;

            LogWriter.error(new StringBuffer(" createTriggerSequence error! \n").append(e.toString()).toString(), Install.class);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    // 忽略在finally里的异常
                }
            }
        }

        return bl;
    }


    /**
     * 获得INI文件值
     *
     * @param strKey 键值
     * @return String
     */
    public static String getInitValue(String strKey) {
        // The base directory comes from InitPropLoader, falling back to the JVM working directory
        // when that gives null.
        InitPropLoader initProp = new InitPropLoader();
        String strSetPath = initProp.getJiveHome();

        if (strSetPath == null) {
            strSetPath = System.getProperty("user.dir");
        }

        // Built with the platform separator, e.g. /opt/site/WEB-INF/ini/properties.ini on Unix;
        // this is the file setIniFile updates when both use the same root.
        String strPath = new StringBuffer(strSetPath).append(System.getProperty("file.separator"))
                .append("WEB-INF").append(System.getProperty("file.separator"))
                .append("ini").append(System.getProperty("file.separator"))
                .append("properties.ini").toString();

        IniFile ini = new IniFile(strPath);
        ini.readIni();

        String strValue = ini.getIniValue(strKey);
        // The raw value is passed through Convert.getValue and trimmed before it is returned.
        strValue = Convert.getValue(strValue).trim();

        return strValue;
    }

    /**
     * 命令行安装（MySQL/MariaDB）：写 properties.ini 与 dbconfig.xml，在已建好的空库中建表并初始化数据
     *
     * @param args 网站根目录 数据库名 [服务器IP 端口 用户名 密码 AppPath]
     */
    public static void main(String[] args) {
        // Defaults for the optional arguments: slots 2 to 6 are server, port, user, password and
        // AppPath; slots 0 and 1 must come from the command line.
        String[] arg = {"", "", "127.0.0.1", "3306", "root", "", "ds"};
        // Fewer than two arguments prints the usage line and exits with status 2.
        if (args.length < 2) {
            System.out.println("usage: Install <webroot> <dbname> [ip] [port] [user] [password] [AppPath]");
            System.exit(2);
        }
        System.arraycopy(args, 0, arg, 0, Math.min(args.length, arg.length));

        Install install = new Install(arg[0]);
        // The ini file is updated first; setIniFile returns quietly when it is missing, so the
        // database step still runs.
        install.setIniFile(Install.TOMCAT, Install.MYSQL, arg[6]);
        boolean bl = install.setDBServer(Install.MYSQL, arg[2], arg[3], arg[1], arg[4], arg[5]);

        System.out.println(install.strMessage);
        System.out.println(bl ? "install ok" : "install failed");
        // Exits with 0 on success and 1 on failure, after the collected SQL errors are printed.
        System.exit(bl ? 0 : 1);
    }
}
