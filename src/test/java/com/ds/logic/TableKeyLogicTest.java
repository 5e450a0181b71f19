/*
 * Checks zero-padded sequential key generation and UUID strings.
 */
package com.ds.logic;

import com.ds.TestDb;
import com.ds.dbmanager.Manager;
import com.ds.util.Uuid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TableKeyLogicTest {

	@Test
	public void maxKeyIsZeroPaddedMaxPlusOne() throws Exception {
		TestDb.install();
		// The only installed user is "00000", so max + 1 = 1, padded to width 5.
		assertEquals("00001", TableKeyLogic.getStrMaxKey("1", "pub_user", "c_id", 5));
		assertTrue(Manager.doExcute("1", "INSERT INTO pub_user (c_id, vc_loginid) VALUES ('00041', 'k')"));
		// After "00041" is inserted, the next key is 42, padded to "00042".
		assertEquals("00042", TableKeyLogic.getStrMaxKey("1", "pub_user", "c_id", 5));
		assertEquals("0002", TableKeyLogic.getStrMaxKey("1", "pub_usergroup", "c_id", 4));
		// Width 0 adds no padding.
		assertEquals("1", TableKeyLogic.getStrMaxKey("1", "pub_groups", "c_id", 0));
	}

	@Test
	public void uuidIsNewEachCall() {
		String uuid = Uuid.getUUID();
		// 36 characters is the standard hyphenated form.
		assertEquals(36, uuid.length());
		assertNotEquals(uuid, Uuid.getUUID());
	}
}
