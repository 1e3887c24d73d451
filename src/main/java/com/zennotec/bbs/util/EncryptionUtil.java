package com.zennotec.bbs.util;

import java.security.MessageDigest;

public class EncryptionUtil {
	/**
	 * SHA-1 of the UTF-8 bytes as lower-case hex, the form the server checks.
	 */
	public static String SHA1(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(
					s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
