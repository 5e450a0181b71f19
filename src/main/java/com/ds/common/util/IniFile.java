/*
 * Keeps a key=value text file in memory as its list of lines. readIni loads the lines, getIniValue
 * and setIniValue find a key through indexOf, and writeIni joins the lines and saves them, so any
 * line that was not set is written back unchanged. readIni must run first, or lookups see only the
 * keys that setIniValue added.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;

import java.util.ArrayList;

/**
 * 读写 key=value 格式的配置文件（WEB-INF/ini/properties.ini）
 */
public class IniFile {
	private String m_strFileName = "";

	// 文件的各行，写回时保持原样，只替换设置过的键值
	private ArrayList m_lines = new ArrayList();

	public IniFile(String strFileName) {
		m_strFileName = strFileName;
	}

	/**
	 * 读取文件
	 */
	public void readIni() {
		m_lines.clear();
		String strContent = new Convert().readInputStream(m_strFileName, "UTF-8");
		// The split accepts both LF and CRLF line ends, and trailing empty lines are dropped.
		String[] strArr = strContent.split("\r?\n");
		for (int i = 0; i < strArr.length; i++) {
			m_lines.add(strArr[i]);
		}
	}

	/**
	 * 取值，没有该键时返回null
	 */
	public String getIniValue(String strKey) {
		int nIndex = indexOf(strKey);
		if (nIndex < 0) {
			return null;
		}
		String strLine = (String) m_lines.get(nIndex);
		// The value is everything after the first '=', trimmed, so for "a = b=c" this returns
		// "b=c".
		return strLine.substring(strLine.indexOf('=') + 1).trim();
	}

	/**
	 * 设置值，没有该键时追加
	 */
	public void setIniValue(String strKey, String strValue) {
		String strLine = strKey + "=" + Convert.getValue(strValue);
		int nIndex = indexOf(strKey);
		if (nIndex < 0) {
			m_lines.add(strLine);
		} else {
			m_lines.set(nIndex, strLine);
		}
	}

	/**
	 * 写回文件
	 */
	public boolean writeIni() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_lines.size(); i++) {
			sb.append(m_lines.get(i)).append("\n");
		}
		try {
			return new Convert().writeByteStream(m_strFileName, sb.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			LogWriter.error("writeIni error: " + e, IniFile.class);
			return false;
		}
	}

	private int indexOf(String strKey) {
		for (int i = 0; i < m_lines.size(); i++) {
			String strLine = ((String) m_lines.get(i)).trim();
			int nEq = strLine.indexOf('=');
			// Lines starting with # or ; and lines with no key before '=' are skipped, and when a
			// key appears twice the first line wins.
			if (nEq > 0 && !strLine.startsWith("#") && !strLine.startsWith(";")
					&& strLine.substring(0, nEq).trim().equals(strKey)) {
				return i;
			}
		}
		return -1;
	}
}
