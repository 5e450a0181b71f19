/*
 * Sends a file from disk to the HTTP response as an attachment under a chosen download name. The
 * first getFile splits a full path at its last slash and delegates to the second. The second
 * checks that all three names are non-empty, makes sure the directory ends with a slash, sets the
 * response headers and copies the file in 1024-byte blocks. Each returns false on blank input, a
 * missing file or a copy error, and true once the body is flushed.
 */
package com.ds.util;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.servlet.http.HttpServletResponse;

public class DownFile {
	public static boolean getFile(String strFile, String downFileName,
			HttpServletResponse response, String charset) {
		strFile = Convert.getValue(strFile);
		downFileName = Convert.getValue(downFileName);

		if ((strFile.length() == 0) || (downFileName.length() == 0)) {
			return false;
		}
		// For "/data/a.txt" the split gives path "/data/" and name "a.txt". With no slash both
		// parts are empty, so the delegated call returns false.
		int nPot = strFile.lastIndexOf("/");
		String strFileName = "";
		if (nPot != -1) {
			strFileName = strFile.substring(nPot + 1);
		}

		String strFilePath = strFile.substring(0, nPot + 1);

		return getFile(strFilePath, strFileName, downFileName, response, charset);
	}

	public static boolean getFile(String strFilePath, String strFileName,
			String downFileName, HttpServletResponse response, String charset) {
		strFilePath = Convert.getValue(strFilePath);
		strFileName = Convert.getValue(strFileName);
		downFileName = Convert.getValue(downFileName);

		if ((strFilePath.length() == 0) || (strFileName.length() == 0)
				|| (downFileName.length() == 0)) {
			return false;
		}

		// The slash is added so that path and name join correctly: "/data" and "a.txt" become
		// "/data/a.txt".
		if (!(strFilePath.endsWith("/"))) {
			strFilePath = new StringBuffer().append(strFilePath).append("/")
					.toString();
		}

		File file = new File(new StringBuffer().append(strFilePath)
				.append(strFileName).toString());
		if (!(file.exists())) {
			return false;
		}
		response.setContentType("application/octet-stream");
		response.setContentType(new StringBuffer().append("text/html;charset=")
				.append(charset).toString());
		// The download name is placed inside quotes as given, without any encoding.
		response.setHeader("Content-Disposition", new StringBuffer().append(
				"attachment; filename=\"").append(downFileName).append("\"")
				.toString());

		byte[] buffer = new byte[1024];

		BufferedOutputStream output = null;
		BufferedInputStream input = null;
		try {
			output = new BufferedOutputStream(response.getOutputStream());
			input = new BufferedInputStream(new FileInputStream(
					new StringBuffer().append(strFilePath)
							.append(strFileName).toString()));

			int n = -1;

			// read returns -1 only at end of file, so each block of up to 1024 bytes is written
			// exactly as read.
			while ((n = input.read(buffer, 0, 1024)) > -1) {
				output.write(buffer, 0, n);
			}
			response.flushBuffer();
			// success!!
			return true;
		} catch (Exception e) {
			if (LogWriter.getLevel() == LogWriter.DEBUG)
				e.printStackTrace();
			LogWriter.error(new StringBuffer().append("[downfile]:")
					.append(e.getMessage()).toString(), DownFile.class);
			// error!!
			return false;
		} finally {
			// Both streams are closed after the return value is decided, and errors while closing
			// are ignored so they cannot change that result.
			if (input != null)
				try {
					input.close();
				} catch (Exception e) {
				}
			if (output != null)
				try {
					output.close();
				} catch (Exception e) {
				}
		}
	}
}
