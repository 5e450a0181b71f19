/*
 * XORs the UTF-8 bytes of a text with a keystream made from MD5 digests of the key and writes the
 * result as lowercase hex. decrypt parses the hex back into bytes and applies the same XOR step.
 */
package com.ds.util;

import java.security.MessageDigest;

/**
 * 以密钥加密/解密字符串：明文的UTF-8字节与由密钥MD5摘要生成的密钥流异或，结果为十六进制串。
 * 同一明文与密钥总得到同一密文，decrypt(encrypt(s, k), k) 还原 s。
 */
public class MD5 {
	private static final String HEX = "0123456789abcdef";

	public String encrypt(String strText, String strKey) throws Exception {
		byte[] data = xor(strText.getBytes("UTF-8"), strKey);
		StringBuffer sb = new StringBuffer(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The mask 0x0f removes sign extension, so byte -1 gives "ff" rather than a negative
			// index.
			sb.append(HEX.charAt((data[i] >> 4) & 0x0f)).append(HEX.charAt(data[i] & 0x0f));
		}
		return sb.toString();
	}

	public String decrypt(String strText, String strKey) throws Exception {
		// An odd trailing hex digit is dropped by the integer division, and a non-hex pair makes
		// parseInt throw NumberFormatException.
		byte[] data = new byte[strText.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(strText.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(xor(data, strKey), "UTF-8");
	}

	// 密钥流：MD5(密钥 + 块序号)，每块16字节
	private byte[] xor(byte[] data, String strKey) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] out = new byte[data.length];
		byte[] block = null;
		for (int i = 0; i < data.length; i++) {
			if (i % 16 == 0) {
				// A new 16-byte digest is made at each block boundary; for example, byte 20 lies
				// in block 1 and uses MD5(key + "1").
				block = md.digest((strKey + (i / 16)).getBytes("UTF-8"));
			}
			// XOR undoes itself, so encrypt and decrypt share this method.
			out[i] = (byte) (data[i] ^ block[i % 16]);
		}
		return out;
	}
}
