/*
 * Formats and parses date strings with SimpleDateFormat, using the pattern constants below as
 * default and named styles. Every method builds its own formatter per call. All except
 * getStrCurrentDate(String) set that formatter to Asia/Shanghai, so their results do not depend on
 * the server's default zone. An empty style falls back to LONG_DATE_TIME, and parse or format
 * failures are logged and turned into null or a fallback string. formatDate(String, String) chains
 * getDate with a second formatter to convert one textual layout into another.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期格式化工具
 */
public class DateFormat {
	public static final String YEAR = "yyyy";

	public static final String MONTH = "MM";

	public static final String DAY = "dd";

	public static final String LONG_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_TIME = "yyyy-MM-dd HH:mm";

	public static final String DATE_DAY = "yyyy-MM-dd";

	public static final String DATE_MONTH = "yyyy-MM";

	public static final String LONG_TIME = "HH:mm:ss";

	public static final String SHORT_DATE_TIME = "MM-dd HH:mm";

	public static final String SHORT_DATE = "MM-dd";

	public static final String SHORT_TIME = "HH:mm";

	public static final String LONGSTRING = "yyyyMMddHHmmss";

	/**
	 * 取服务器时间返回String,
	 * 
	 * @return 返回型如YYYY-MM-DD HH:MM:SS的String
	 */
	public static String getStrCurrentDate() {

		// 创建一个DateFormat对象
		Date current = new Date();
		// The pattern is written out literally and equals LONG_DATE_TIME.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 定义中国Time Zone
		TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
		// 把DateFormat 应用到 中国Time Zone
		formatter.setTimeZone(timeZoneChina);
		String strCurrenttime = formatter.format(current);
		return strCurrenttime;

	}

	/**
	 * 取服务器时间返回String,可以指定样式
	 * 
	 * @param strStyle:
	 *            时间格式化样式
	 * @return 按指定样式格式化后的String
	 */
	private static String getCurrent(String strStyle) {

		Date current = new Date();
		// The style is used as given, with no fallback for an empty pattern. Within this file it
		// is only called with the constants above.
		SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
		// 中国时区使用Asia/Shanghai
		TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
		// 把DateFormat 应用到 中国Time Zone
		formatter.setTimeZone(timeZoneChina);
		String strCurrent = formatter.format(current);
		return strCurrent;

	}

	/**
	 * 返回服务器年份
	 * 
	 * @return
	 */
	public static String getCurrentYear() {
		String strReturn = getCurrent(YEAR);
		return strReturn;
	}

	/**
	 * 返回服务器月份
	 * 
	 * @return
	 */
	public static String getCurrentMonth() {
		String strReturn = getCurrent(MONTH);
		return strReturn;
	}

	/**
	 * 返回服务器日子
	 * 
	 * @return
	 */
	public static String getCurrentDay() {
		String strReturn = getCurrent(DAY);
		return strReturn;
	}

	/**
	 * 转换任意日期类型字符串为java.util.Date类型
	 * 
	 * @param strDate -
	 *                日期类型字符串
	 * @param strStyle -
	 *                日期格式化样式
	 * @return java.util.Date
	 */
	public static Date getDate(String strDate, String strStyle) {
		strDate = Convert.getValue(strDate);
		// Empty input returns null before any parsing. An empty style is then replaced by
		// LONG_DATE_TIME.
		if (strDate.length() == 0) {
			return null;
		}

		strStyle = Convert.getValue(strStyle);
		strStyle = (strStyle.length() == 0) ? LONG_DATE_TIME : strStyle;
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat(strStyle);

		// 中国时区使用Asia/Shanghai
		TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
		// 把DateFormat 应用到 中国Time Zone
		formatter.setTimeZone(timeZoneChina);
		try {
			// parse reads from the start of the text and ignores anything trailing, but missing
			// fields make it fail. For example, the LONG_DATE_TIME pattern against a 16-character
			// value without seconds throws, and null is returned.
			date = formatter.parse(strDate);
		} catch (Exception ex) {
			date = null;
			LogWriter.error(new StringBuffer(" getDate Exception! ").append(ex.toString()).toString(), DateFormat.class);
		}
		return date;
	}

	/**
	 * 取服务器时间并返回格式化样式的日期
	 * 
	 * @param strStyle -
	 *                日期格式化样式
	 * @return 返回格式化后的日期String
	 */
	public static String getStrCurrentDate(String strStyle) {
		strStyle = Convert.getValue(strStyle);
		strStyle = (strStyle.length() == 0) ? LONG_DATE_TIME : strStyle;

		Date current = new Date();
		// No time zone is set here, unlike in the other methods, so the JVM default zone applies.
		SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
		String strCurrenttime = formatter.format(current);
		return strCurrenttime;
	}

	/**
	 * 转换任意类型的年月日时分秒参数(YYYY-MM-DD HH:MM:SS、YYYY-MM-DD)为指定格式的日期
	 * 
	 * @param strDate
	 * @param strStyle
	 * @return
	 */
	public static String formatDate(String strDate, String strStyle) {
		strDate = Convert.getValue(strDate);
		// A whitespace-only input returns "", while getDate only checks for the untrimmed empty
		// string.
		if (strDate.trim().length() == 0) {
			return "";
		}
		strStyle = Convert.getValue(strStyle);
		strStyle = (strStyle.length() == 0) ? LONG_DATE_TIME : strStyle;
		// 'YYYY-MM-DD' 只有日期部分
		Date date = getDate(strDate, strDate.length() <= DATE_DAY.length() ? DATE_DAY : "");

		SimpleDateFormat formatter = new SimpleDateFormat(strStyle);

		// 中国时区使用Asia/Shanghai
		TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
		// 把DateFormat 应用到 中国Time Zone
		formatter.setTimeZone(timeZoneChina);
		String strReturn = "";
		try {
			// When getDate returned null, format throws, and the catch returns the original input
			// unchanged. For example, a 16-character date-time without seconds comes back exactly
			// as given.
			strReturn = formatter.format(date);
		} catch (Exception ex) {
			strReturn = strDate;
			LogWriter.error(new StringBuffer(" formatDate Exception! ").append(ex.toString()).toString(), DateFormat.class);
		}
		return strReturn;
	}

	/**
	 * 转换java.util.Date类型为指定格式的字符串
	 * 
	 * @param date
	 * @param strStyle
	 * @return
	 */
	public static String formatDate(Date date, String strStyle) {
		if (date == null) {
			return "";
		}
		// A null style is treated as empty and so falls back to LONG_DATE_TIME; a null date has
		// already returned "" above.
		strStyle = (strStyle == null) ? "" : strStyle;
		strStyle = (strStyle.length() == 0) ? LONG_DATE_TIME : strStyle;

		SimpleDateFormat formatter = new SimpleDateFormat(strStyle);

		// 中国时区使用Asia/Shanghai
		TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
		// 把DateFormat 应用到 中国Time Zone
		formatter.setTimeZone(timeZoneChina);
		String strReturn = "";
		try {
			strReturn = formatter.format(date);
		} catch (Exception ex) {
			strReturn = "";
			LogWriter.error(new StringBuffer(" formatDate Exception! ").append(ex.toString()).toString(), DateFormat.class);
		}
		return strReturn;
	}

	public static void main(String[] args) {
		// Both results are discarded; these calls only exercise the formatting paths.
		getStrCurrentDate();
		getCurrent(DateFormat.DATE_TIME);

	}

}
