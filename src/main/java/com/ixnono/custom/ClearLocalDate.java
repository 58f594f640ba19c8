package com.ixnono.custom;

import android.content.Context;

import com.ixnono.entity.LoginInfo;

/**
 * Clears what a logout leaves of the user on the device: token, logged-in account and chat id.
 */
public class ClearLocalDate {

	public static void clearUserInfo(Context context) {
		LoginInfo.setTOKEN(null);
		LoginInfo.setLoginAccount(null, context);
		LoginInfo.setHXID(null, context);
	}
}
