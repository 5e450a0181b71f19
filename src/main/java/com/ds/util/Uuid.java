/*
 * Returns a random-based UUID from UUIDGenerator in its string form.
 */
package com.ds.util;

import com.ds.util.uuid.UUIDGenerator;

public class Uuid {
	public static String getUUID() {
		String uuid = UUIDGenerator.getInstance().generateRandomBasedUUID()
				.toString();
		return uuid;
	}
}
