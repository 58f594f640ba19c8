package com.ixnono.util;

import android.content.Context;

public class ApkVersionUtil {

	/**
	 * The app's versionName, or "" when it can't be read.
	 */
	public static String getApkVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Whether version is above current, compared number by number ("1.10" is above "1.9"); a
	 * missing number counts as 0. A non-numeric part throws NumberFormatException.
	 */
	public static boolean isNewer(String version, String current) {
		String[] v = version.split("\\.");
		String[] c = current.split("\\.");
		for (int i = 0; i < Math.max(v.length, c.length); i++) {
			int a = i < v.length ? Integer.parseInt(v[i]) : 0;
			int b = i < c.length ? Integer.parseInt(c[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}
}
