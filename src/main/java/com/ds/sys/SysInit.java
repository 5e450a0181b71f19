/*
 * Holds application-wide settings in static fields. Database type, app path, log level, web
 * server, dbname and the re-login check flag are read from WEB-INF/ini/properties.ini. CSS class
 * names for tables and forms sit beside them. init loads the file once, guarded by m_blInited, and
 * sets LogWriter's level and app name from it. getInstance creates the single instance lazily, and
 * its constructor also builds the table start and end markup, so calling init alone leaves
 * maintable and endtable empty.
 */
package com.ds.sys;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.IniFile;
import com.ds.common.util.InitPropLoader;
import com.ds.taglib.listview.ListTable;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

public class SysInit {
	/**
	 * Built with a null request and shared by getHeader(String) and the constructor.
	 */
	private static ListTable lt = new ListTable(null);
	private static SysInit instance;
	public static String m_strDB_Type = "oracle";
	public static String m_strAppPath = "ds";
	public static String m_logLevel = "0";
	public static int m_b_init = 0;
	public static String m_strWebServer = "";
	public static boolean m_blInited = false;

	public static boolean bkick = true; // 检测重登

	public static String dbname = "1"; // 应用

	// 版本证书检查
	public static boolean checkLicence = true;

	// 自定义样式
	public static String maintable = "";
	public static String endtable = "";
	public static String tablecss = "opr_tb";

	public static String headcss = "opr_head"; // 标题

	public static String trcss = "opr_tr"; // tr样式

	public static String defaulttdcss = "opr_td";

	public static String tdleftcss = "opr_left_td"; // 左开始
	
	public static String tdmidcss = "opr_center_td"; // 中间

	public static String tdrightcss = "opr_right_td"; // 结束td
	
	public static String gridstyle = "gridstyle.css"; // 效果样式

	public static String inputcss = "input_text"; // 输入框

	public static String inputdatecss = "input_date_text"; // 日期框

	public static String textareacss = "input_textarea"; // 编辑框

	public static String selectcss = "input_select"; // 下拉列表

	public static String btnokcss = "btn_ok"; // 确定

	public static String btncancelcss = "btn_cancel"; // 取消

	public static String btnresetcss = "btn_reset"; // 重置
	
	//单点登录
	public static boolean sso=false;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SysInit getInstance() {
		if (instance == null) {

			instance = new SysInit();
		}
		return instance;
	} // getInstance()

	private SysInit() {
		maintable = lt.startTable(null);
		endtable = lt.endTable();
		// No-op when init has already run, for example from the context listener.
		init();
	}

	public static boolean isInited() {
		return m_blInited;
	}

	//
	// Services
	//

	// 获模块标题
	public static String getHeader(String strTitle) {
		String strHeader = lt.getLableTD(headcss, strTitle);
		return strHeader;
	}

	// 获模块标题
	public static String getHeader(HttpServletRequest request, String strTitle) {
		ListTable listtable = new ListTable(request);
		String strHeader = listtable.getTitleTable(strTitle);
		return strHeader;
	}

	//
	// 私方法
	//

	/**
	 * 返回配置信息文件的全路径
	 */
	private static String getIniFileFullName(String strIniFileName)
			throws Exception {
		// 性能:初始化只执行一次,不必精确
		InitPropLoader initProp = new InitPropLoader();
		// The base directory comes from InitPropLoader's jive home and falls back to the working
		// directory.
		String strSetPath = initProp.getJiveHome();
		if (strSetPath == null) {
			strSetPath = System.getProperty("user.dir");
		}
		String strPath = new StringBuffer(strSetPath).append(
				System.getProperty("file.separator")).append("WEB-INF").append(
				System.getProperty("file.separator")).append("ini").toString();
		// The ini directory is created if it is absent; a missing file is only logged, and the
		// path is still returned for IniFile to open.
		Convert.createDirectory(strPath);

		String strFullName = new StringBuffer(strPath).append(
				System.getProperty("file.separator")).append(strIniFileName)
				.toString();

		File file = new File(strFullName);
		if (!file.exists()) {
			LogWriter.debug(strFullName + " do not exist!", SysInit.class);
		}
		return strFullName;
	} // getIniFileFullName

	/**
	 * 初始化
	 */
	public static void init() {
		if (isInited()) {
			return;
		}
		try {
			// Set before reading, so later calls do not retry a failed read, and any fields not
			// yet assigned keep their defaults.
			m_blInited = true;

			String strInitFileName = getIniFileFullName("properties.ini");

			IniFile ini = new IniFile(strInitFileName);
			ini.readIni();

			m_strDB_Type = ini.getIniValue("DBType");
			m_strAppPath = ini.getIniValue("AppPath");
			m_logLevel = ini.getIniValue("loglevel");
			// The logger is configured as soon as its two settings are read, before the remaining
			// keys.
			LogWriter.setLevel(Convert.getStringValueInt(m_logLevel));
			LogWriter.setAppName(m_strAppPath);

			m_b_init = Convert.getStringValueInt(ini.getIniValue("b_init"));
			m_strWebServer = ini.getIniValue("WebServer");

			dbname = ini.getIniValue("dbname");
			// kick must parse to exactly 1 to turn the re-login check on; any other value turns it
			// off.
			bkick = (Convert.getStringValueInt(ini.getIniValue("kick")) == 1) ? true
					: false;

		} catch (Exception e) {
			// Any exception is only logged; init never throws to its caller.
			LogWriter.error(" init() fail ...", SysInit.class);
		}
	}
}
