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
		String[] versionParts = version.split("\\.");
		String[] currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(versionParts.length, currentParts.length); i++) {
			int versionNumber = i < versionParts.length ? Integer.parseInt(versionParts[i]) : 0;
			int currentNumber = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			if (versionNumber != currentNumber) {
				return versionNumber > currentNumber;
			}
		}
		return false;
	}
}
