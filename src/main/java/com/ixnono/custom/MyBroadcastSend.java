/*
 * Sends broadcasts with fixed actions and no extras, so receivers learn only that the event
 * happened. The static methods need no instance. aotuLoginInStartMain sends through
 * MainApplication.getInstance(), which is set in MainApplication.onCreate, so that must have run
 * first.
 */
package com.ixnono.custom;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's broadcasts, which MainFragment and SecondPageFragment receive.
 */
public class MyBroadcastSend {
	private Context context;

	public MyBroadcastSend(Context context) {
		this.context = context;
	}

	/** 登录成功：刷新账号、昵称和头像 */
	public void nowLogin() {
		context.sendBroadcast(new Intent("com.ixnono.userInfo"));
	}

	/** 启动时自动登录 */
	public static void aotuLoginInStartMain() {
		MainApplication.getInstance().sendBroadcast(new Intent("com.ixnono.aotuLoginInStartMain"));
	}

	/** 网络恢复，尚未登录 */
	public static void autoConection(Context context) {
		context.sendBroadcast(new Intent("com.ixnono.autoConection"));
	}

	/** 登录用户改变：按该用户的地区刷新 */
	public static void changeUser(Context context) {
		context.sendBroadcast(new Intent("com.ixnono.changeUser"));
	}
}
