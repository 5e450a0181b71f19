/*
 * Sends HTTP GET or POST requests built from a URL and a map of parameters, and returns the
 * response body as a string. Both send methods first call getUrlAndParams to split off any query
 * already in the URL and merge it with the URL-encoded map entries. GET appends the merged string
 * after "?", while POST writes it as the UTF-8 request body. The body is read back through
 * convertStreamToString as UTF-8 text, and errors are printed and turned into a fixed return value
 * instead of being thrown.
 */
package com.ds.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpBLF
 * 
 * <b>描述: </b>发送Http GET/POST请求
 */

public class HttpBLF {
	/**
	 * 发送GET请求
	 * 
	 * @param strUrl
	 *            请求的URL
	 * @param parameters
	 *            请求的参数
	 * @return Response Req Result.
	 */
	public String sendGet(String strUrl, HashMap parameters) {

		String[] parts = getUrlAndParams(strUrl, parameters);

		String strReturn = "";
		String strHttpUrl = "";
		try {
			strHttpUrl = parts[0];
			// An empty parameter string means the URL is used without a "?".
			if (!"".equals(parts[1])) {
				strHttpUrl += "?" + parts[1];
			}
			System.out.println("发送地址：" + strHttpUrl + (parts));

			URL url = new URL(strHttpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// getResponseMessage sends the request and returns the status text; the body read
			// below then replaces it as the return value.
			strReturn = conn.getResponseMessage();
			System.out.println("POST result = " + strReturn);

			InputStream inputStream = conn.getInputStream();
			strReturn = convertStreamToString(inputStream);
			inputStream.close();

			return strReturn;
		} catch (Exception e) {
			System.out.println("接收的URL " + strHttpUrl + " 不正确, 发送失败!");
			e.printStackTrace();
			// On any failure the GET call returns the literal "error", whereas sendPost returns an
			// empty string.
			return "error";
		}
	}

	/**
	 * 发送POST请求
	 * 
	 * @param strUrl
	 *            请求的URL
	 * @param parameters
	 *            请求的参数
	 * @return Response Req Result.
	 */
	public String sendPost(String strUrl, HashMap parameters) {

		String[] parts = getUrlAndParams(strUrl, parameters);

		String strReturn = "";
		String strHttpUrl = "";
		for (int i = 0; i < parts.length; i++) {
		}

		try {
			strHttpUrl = parts[0];
			System.out.println("发送地址：" + strHttpUrl);
			URL url = new URL(strHttpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			OutputStream out = conn.getOutputStream();
			// The merged parameters form the body, so any query given in strUrl is moved from the
			// URL into the body.
			out.write(parts[1].getBytes("utf-8"));
			out.flush();
			out.close();

			strReturn = conn.getResponseMessage();
			System.out.println("POST result = " + strReturn);

			InputStream inputStream = conn.getInputStream();
			strReturn = convertStreamToString(inputStream);
			inputStream.close();

			return strReturn;
		} catch (Exception e) {
			System.out.println("接收的URL " + strHttpUrl + " 不正确, 发送失败!");
			return "";
		}
	}

	/**
	 * 处理URL和参数
	 * 
	 * @param strUrl
	 *            请求的URL
	 * @param parameters
	 *            请求的参数
	 * @return [0]此URL地址，[1]参数字符串
	 */
	private String[] getUrlAndParams(String strUrl, HashMap parameters) {
		String[] arr_return = { "", "" };

		// Index 0 receives the base URL and index 1 the existing query, if there is one.
		String[] urlParts = strUrl.split("\\?");
		for (int i = 0; i < urlParts.length; i++) {
			arr_return[i] = urlParts[i];
		}

		// get user data and generate the request params
		StringBuffer params = new StringBuffer();
		Iterator iterator = parameters.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry element = (Map.Entry) iterator.next();
			params.append(element.getKey().toString());
			params.append("=");
			try {
				// Values are URL-encoded as UTF-8, so a space becomes "+". Keys are appended
				// through toString without encoding.
				params.append(URLEncoder.encode(element.getValue().toString(),
						"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.append("&");
		}
		if ("".equals(arr_return[1])) {
			if (params.length() > 0) {
				params = params.deleteCharAt(params.length() - 1);
			}
		} else {
			params.append(arr_return[1]);
		}
		arr_return[1] = params.toString();
		return arr_return;
	}

	// 将请求返回的InputStream转成String
	private String convertStreamToString(InputStream ins) {
		String strRet = "";
		try {
			final StringBuffer sbuf = new StringBuffer();
			final InputStreamReader reader = new InputStreamReader(ins, "UTF-8");
			final Reader buf = new BufferedReader(reader);

			int iCharNum = 0;
			// Reads one char at a time until end of stream, always decoding as UTF-8 whatever
			// charset the response declares.
			while ((iCharNum = buf.read()) > -1) {
				sbuf.append((char) iCharNum);
			}
			buf.close();
			strRet = sbuf.toString();
			sbuf.delete(0, sbuf.length());

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return strRet;
	}

	public static void main(String[] args) {
	}

}
