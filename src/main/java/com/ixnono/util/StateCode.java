package com.ixnono.util;

/**
 * The server's state codes: "success", or "error-" followed by a number.
 */
public class StateCode {
	public static final String SUCCESS = "success";
	/** token失效，需重新登录 */
	public static final String TOKENINVALID = "031";
	/** 本地没有账号密码，无法登录 */
	public static final String NOTLOGIN = "032";

	/**
	 * The number of an error code ("error-031" gives "031"); other codes come back as they are.
	 */
	public static String getCode(String stateCode) {
		return stateCode.substring(stateCode.indexOf('-') + 1);
	}
}
