/*
 * Static helpers for per-request system information and for a standard HTML alert page. getAppId
 * returns the dbname that SysInit read from its ini file and stores it in appId too. getAlert
 * builds a centered box with an icon, a system-prompt heading, the given message and three
 * suggested actions.
 */
package com.ds.sys;

import com.ds.common.util.Convert;

import javax.servlet.http.HttpServletRequest;

public final class SysInfo {
	/**
	 * Starts at "1" and is replaced by SysInit.dbname on every getAppId call.
	 */
	public static String appId = "1"; // 应用Id
	public static String strWebName = "通用平台";
	
	public static String getIp(HttpServletRequest req) {
		return Convert.getIp(req);
	}
	
	public static String getRealPath(HttpServletRequest req) {
		// File-system path of the web application root, reached through the session's servlet
		// context; getSession creates a session if the request has none.
		return req.getSession().getServletContext().getRealPath("");
	}
	
	public static String getAppId() {
		// Reads SysInit.dbname on each call, so it reflects the ini value once init has read it.
		appId = SysInit.dbname;
		return appId;
	}

	public static String getAppId(HttpServletRequest req) {
		// Returns the same value as getAppId().
		appId = SysInit.dbname;
		return appId;
	}
	
	public static String getAlert(HttpServletRequest req, String text) {

		// Defaults: 70% wide, 300 pixels high, with a light blue frame color.
		return getAlert(req, "70%", "300", "#94c3f7", text);
	}
	
	public static String getAlert(HttpServletRequest req, String width,
			String height, String bgcolor, String text) {

		StringBuffer sb = new StringBuffer(128);
		sb.append("<table width='100%' height='90%' border='0'><tr><td align='center' valign='middle'>");
		// The stylesheet and icon URLs are built from the context path, so the markup works from
		// any page depth.
		sb.append(new StringBuffer("<link rel='stylesheet' href='").append(req.getContextPath())
				.append("/css/global.css' type='text/css'>").toString());
		// bgcolor shows only through the one-pixel cell spacing around the white row, where it
		// acts as the box border.
		sb.append(new StringBuffer("<table width='").append(width)
				.append("' align='center' height='").append(height).append("' border='0' cellpadding='1' cellspacing='1' bgcolor='")
				.append(bgcolor).append("'>").toString());
		sb.append("  <tr bgcolor='#ffffff'>");
		sb.append("    <td>");

		sb.append("    <table width='80%' border='0' align='center' cellpadding='2' cellspacing='2'>");
		sb.append("      <tr>");

		sb.append("        <td rowspan='3' align='center' valign='top'>");
		sb.append("          <table border='0' align='center' cellpadding='3' cellspacing='3'>");
		sb.append("            <tr>");
		sb.append(new StringBuffer("              <td><img src='").append(req.getContextPath())
				.append("/images/alert.gif' border='0'></td>").toString()); 
		sb.append("            </tr>");
		sb.append("          </table>");
		sb.append("        </td>");

		sb.append("        <td valign='top'>");
		sb.append("          <table width='100%' border='0' cellpadding='0' cellspacing='0'>");
		sb.append("            <tr>");
		sb.append("              <td><a style='font-size:10.8pt;'><b>系统提示</b></a></td>");
		sb.append("            </tr>");
		sb.append("            <tr>");
		sb.append("              <td><hr size='1' /></td>");
		sb.append("            </tr>");
		sb.append("          </table>");
		sb.append("		  </td>");
		sb.append("      </tr>");

		sb.append("      <tr>");
		sb.append(new StringBuffer("        <td height='60' valign='top'><a style='font-size:10.8pt;color:#6600ff'>")
				.append(text)
				.append("</a>").toString());
		sb.append("		</td>");
		sb.append("      </tr>");

		sb.append("      <tr>");
		// Suggested actions: log out and sign in again, refresh or retry later, or go back and try
		// another link.
		sb.append("        <td>请尝试以下操作");
		sb.append("		  <ul style='line-height: 22px;'>");
		sb.append("		  <li>单击系统 <u><i>注销</i></u> 按钮，退出重新登录。");
		sb.append("		  <li>单击浏览器 <u><i>刷新</i></u> 按钮，或稍后重试。");
		sb.append("		  <li>单击浏览器 <u><i>后退</i></u> 按钮，或尝试其他链接。");
		sb.append("		  </ul>");
		sb.append("		</td>");
		sb.append("      </tr>");
		sb.append("    </table>");

		sb.append("    </td>");
		sb.append("  </tr>");
		sb.append("</table>");
		sb.append("</td></tr></table>");

		return sb.toString();
	}

}
