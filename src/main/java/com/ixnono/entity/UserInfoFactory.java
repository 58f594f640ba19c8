/*
 * Stores the logged-in user as Gson JSON under the default-preferences key "UserInfo". Reading
 * when nothing is stored gives an empty UserInfo, not null.
 */
package com.ixnono.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Keeps the logged-in user's UserInfo in the preferences, as JSON.
 */
public class UserInfoFactory {

	public static UserInfo getLocalUserInfo(Context context) throws Exception {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString("UserInfo", null);
		return json == null ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
	}

	public static void setLocalUserInfo(Context context, UserInfo userInfo) throws Exception {
		// commit writes synchronously, so a read made right after this sees the new user.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("UserInfo", new Gson().toJson(userInfo)).commit();
	}
}
