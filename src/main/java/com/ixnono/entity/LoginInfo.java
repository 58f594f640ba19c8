/*
 * Reads and writes the stored login through static helpers over the default shared preferences,
 * one key per value. Each write uses commit, so it finishes before the call returns. The token
 * lives only in a static field and is lost when the process ends, so it must be set again after
 * each start.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * The login kept on the device: account, MD5 password, state ("isLogin" when logged in) and the
 * chat id in the preferences; the token of this run in memory.
 */
public class LoginInfo {
	private static String TOKEN;

	private static String get(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	private static void set(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static String getTOKEN() {
		return TOKEN;
	}

	public static void setTOKEN(String token) {
		TOKEN = token;
	}

	public static String getACCOUNT(Context context) {
		return get(context, "ACCOUNT", null);
	}

	public static void setACCOUNT(String account, Context context) {
		set(context, "ACCOUNT", account);
	}

	public static String getPASSWORD(Context context) {
		return get(context, "PASSWORD", null);
	}

	public static void setPASSWORD(String password, Context context) {
		set(context, "PASSWORD", password);
	}

	public static String getLOGINSTATE(Context context) {
		// Unlike the other keys, which read as null when unset, this one reads as "isOut" before
		// any login.
		return get(context, "LOGINSTATE", "isOut");
	}

	public static void setLOGINSTATE(String state, Context context) {
		set(context, "LOGINSTATE", state);
	}

	public static String getHXID(Context context) {
		return get(context, "HXID", null);
	}

	public static void setHXID(String hxId, Context context) {
		set(context, "HXID", hxId);
	}

	/**
	 * Uses its own key, LoginAccount, separate from ACCOUNT, and has no reader in this class.
	 */
	public static void setLoginAccount(String account, Context context) {
		set(context, "LoginAccount", account);
	}

	/**
	 * The scores are stored as Gson JSON text. A null argument stores the text "null".
	 */
	public static void setPublicScores(PublicScores scores, Context context) {
		set(context, "PublicScores", new Gson().toJson(scores));
	}
}
