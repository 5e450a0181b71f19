/*
 * Reads and writes whole text files in a configurable encoding, UTF-8 by default. readTxt first
 * checks through checkFileValidity that the path names an existing regular file. It then reads
 * that file character by character into a trimmed string. saveTxt overwrites the target file with
 * the given text, and problems are printed to standard output and reported as an empty string or
 * false.
 */
package com.ds.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * TxtHandle
 * 
 * <b>描述: </b>Txt文本操作类
 */
public class TxtHandle {

	/** 编码 */
	private String encoding = "UTF-8";

	/** 文件对象 */
	private File file = null;

	/**
	 * 文件有效性判断
	 * 
	 * @param strFilePath
	 *            文件路径
	 * @return boolean true有效文件,其他情况false
	 */
	public boolean checkFileValidity(String strFilePath) {
		boolean blnResult = false;

		// A null or blank path is rejected. Otherwise the path is kept in the file field as a side
		// effect, whether or not the check passes.
		if (strFilePath != null && strFilePath.trim().length() > 0) {
			file = new File(strFilePath);
			if (file.exists()) {
				if (file.isFile()) {
					blnResult = true;
				} else {
					System.out
							.println(new StringBuffer(
									"类:TxtHandle,方法:checkFileValidity,信息: 不是文件,全路径:")
									.append(strFilePath).toString());
				}
			} else {
				System.out.println(new StringBuffer("类:TxtHandle,方法:"
						+ "checkFileValidity,信息: 该文件不存在,全路径:").append(
						strFilePath).toString());
			}
		} else {
			System.out.println("类:TxtHandle,方法:checkFileValidity,信息: 文件路径不能空");
		}

		return blnResult;
	}


	/**
	 * 读取TXT文件内的文本
	 * 
	 * @param strFilePath
	 *            文件路径
	 * @return String 返回读取到的文本
	 */	
	public String readTxt(String strFilePath) {
		String strResult = "";
		int intNum = 0;
		BufferedReader bufferedReader = null;

		// An invalid path returns "", the same as an empty file.
		if (checkFileValidity(strFilePath)) {
			try {
				// A null or blank encoding falls back to the platform default charset here.
				if (encoding != null && encoding.trim().length() > 0) {
					bufferedReader = new BufferedReader(new InputStreamReader(
							new FileInputStream(strFilePath), encoding));
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(
							new FileInputStream(strFilePath)));
				}

				while ((intNum = bufferedReader.read()) != -1) {
					strResult += (char) intNum;
				}

				// Leading and trailing whitespace, including final newlines, is dropped from the
				// result.
				strResult = strResult.trim();
				bufferedReader.close();
			} catch (Exception e) {
				System.out.println(new StringBuffer(
						"类:TxtHandle,方法:fileToString,信息:").append(e)
						.toString());
			} finally {
				if (bufferedReader != null) {
					bufferedReader = null;
				}

			}
		}

		strFilePath = null;

		return strResult;
	}

	/**
	 * 保存TXT文件
	 * 
	 * @param strFilePath
	 *            文件路径
	 * @param strContent
	 *            保存的txt文本
	 * 
	 * @return boolean true成功，其他错误
	 */

	
	public boolean saveTxt(String strFilePath, String strContent) {
		boolean blnResult = false;
		FileOutputStream fileOutputStream = null;
		Writer writer = null;

		try {

			// Creates or truncates the file first. Unlike readTxt, the encoding is passed on as
			// is, so a null or unknown encoding ends in the catch and the method returns false.
			fileOutputStream = new FileOutputStream(strFilePath);
			writer = new OutputStreamWriter(fileOutputStream, encoding);

			writer.write(strContent);
			writer.flush();
			writer.close();
			fileOutputStream.close();

			blnResult = true;
		} catch (Exception e) {
			System.out.println(new StringBuffer("类:TxtHandle；方法:stringToFile；"
					+ "信息:").append(e).toString());
		} finally {
			if (writer != null) {
				writer = null;
			}
			if (fileOutputStream != null) {
				fileOutputStream = null;
			}
		}
		return blnResult;
	}

	public final String getEncoding() {
		return encoding;
	}

	public final void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
