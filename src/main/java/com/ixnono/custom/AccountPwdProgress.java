package com.ixnono.custom;

import java.security.MessageDigest;

public class AccountPwdProgress {

	/**
	 * The lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
