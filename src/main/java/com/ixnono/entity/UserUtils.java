/*
 * Keeps the user id, push channel id and push title in static fields backed by the default shared
 * preferences, so values outlive the process while repeat reads stay in memory. Each getter treats
 * an empty string as not yet loaded and only then reads its key (title, userId or channelId),
 * defaulting to empty. Each setter updates the field first, then writes with commit, which blocks
 * until saved; storage errors are printed and swallowed, leaving the new in-memory value in place.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixnono.custom.MainApplication;

public class UserUtils {
	/**
	 * An empty value means not loaded, so storing an empty string makes each later get read
	 * preferences again.
	 */
	private static String UserId = "";
	private static String ChannelId = "";
	private static String PushTitle = "";

	public static String getPushTitle() {
		// Reads through the MainApplication context, so this getter needs no Context argument.
		if (PushTitle.equals("")) {
			try {
				PushTitle = PreferenceManager.getDefaultSharedPreferences(
						MainApplication.getInstance().getApplicationContext()).getString(
						"title", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return PushTitle;
	}

	public static void setPushTitle(String baseTitle) {
		PushTitle = baseTitle;
		try {
			PreferenceManager.getDefaultSharedPreferences(
					MainApplication.getInstance().getApplicationContext()).edit()
					.putString("title", baseTitle).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUserId(Context context) {
		// With a null context the cached value is returned as is, which stays empty until a set or
		// an earlier read fills it.
		if (context != null && UserId.equals("")) {
			try {
				UserId = PreferenceManager.getDefaultSharedPreferences(context)
						.getString("userId", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return UserId;
	}

	public static void setUserId(String user, Context context) {
		UserId = user;
		try {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("userId", user).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getChannelId(Context context) {
		if (context != null && ChannelId.equals("")) {
			try {
				ChannelId = PreferenceManager.getDefaultSharedPreferences(
						context).getString("channelId", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("getChannelIdaaaa", ChannelId);
		return ChannelId;
	}

	public static void setChannelId(String user, Context context) {
		// Logs the previous value, before it is replaced.
		Log.e("setChannelId", ChannelId);
		ChannelId = user;
		try {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("channelId", user).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
