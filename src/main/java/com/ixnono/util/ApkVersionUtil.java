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
}
