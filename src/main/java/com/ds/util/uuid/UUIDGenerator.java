/*
 * Hands out one eagerly created shared instance that makes random UUIDs.
 */
package com.ds.util.uuid;

import java.util.UUID;

/**
 * 生成UUID
 */
public class UUIDGenerator {
	private static UUIDGenerator instance = new UUIDGenerator();

	public static UUIDGenerator getInstance() {
		return instance;
	}

	/**
	 * 随机UUID，toString()为36位的标准格式
	 */
	public UUID generateRandomBasedUUID() {
		// Each call returns a new random (version 4) UUID.
		return UUID.randomUUID();
	}
}
