/*
 * Builds a URL query string from the current request's parameters, leaving out names that begin
 * with "lvtrhidden". getGetParams gathers the kept name/value pairs into a Hashtable. getUriParams
 * URL-encodes each pair as UTF-8 and joins them with "&".
 */
package com.ds.taglib.listview;

import com.ds.common.util.Convert;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class GetUriParams {

	/**
	 * Keeps a name when it is shorter than 10 characters or its first 10 characters differ from
	 * "lvtrhidden", so "lvtrhiddenPage" is dropped while "page" and "lvtr" are kept.
	 */
	private Hashtable getGetParams(HttpServletRequest request) {

		Enumeration e = request.getParameterNames();
		ArrayList al = Collections.list(e);

		if (e == null)
			return null;

		String hashtableKey = null;

		Hashtable hashtable = new Hashtable();

		for (int i = 0; i < al.size(); i++) {

			hashtableKey = al.get(i).toString();

			// skip the list view's own hidden fields
			if (hashtableKey.length() < 10
					|| ((hashtableKey.length() >= 10) && !(hashtableKey
							.substring(0, 10).equals("lvtrhidden")))) {
				// Names and values are stored raw; getUriParams URL-encodes them.
				hashtable.put(hashtableKey, Convert.getParameter(request, hashtableKey));
			}
		}

		return hashtable;
	}

	/**
	 * Pair order follows the Hashtable's key enumeration, not the request, so with a=1 and b="x y"
	 * the result may be "a=1&b=x+y" or "b=x+y&a=1". It returns "" when no parameter is kept.
	 */
	public String getUriParams(HttpServletRequest request) throws Exception {
		String returnVal = "";
		Hashtable hashtable = null;

		hashtable = getGetParams(request);

		Enumeration e = null;
		if (hashtable != null && hashtable.size() > 0) {
			e = hashtable.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				returnVal += "&"
						+ URLEncoder.encode(key.toString(), "UTF-8")
						+ "="
						+ URLEncoder.encode(
								Convert.getValue((String) hashtable.get(key)),
								"UTF-8");
			}
			// Drops the "&" that the loop puts before the first pair.
			returnVal = returnVal.substring(1, returnVal.length());
		}

		if (returnVal == null) {
			returnVal = "";
		}

		return returnVal;
	}

}
