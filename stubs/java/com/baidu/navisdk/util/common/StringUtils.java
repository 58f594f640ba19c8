/* Stand-in for Baidu Navi SDK's StringUtils: the empty-string checks the app uses. */
package com.baidu.navisdk.util.common;

public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
