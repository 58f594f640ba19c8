/*
 * Tests how the home screen reacts to broadcasts, the back key and the chat connection. send()
 * broadcasts from the screen and then waits for HTTP work, so every assertion sees the finished
 * result. The user-info, register, modify and auto-login broadcasts refresh the header from the
 * locally stored user, while the login after a found password answers only a local broadcast. Two
 * back presses finish the screen. A screen rebuilt from saved state keeps one connection listener,
 * logs in once when the network returns, and marks the login out when the chat connection reports
 * a conflict.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnono.activity.MenuActivity;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;

import static org.robolectric.Shadows.shadowOf;

import com.easemob.chat.EMChatManager;
import com.ixnono.entity.LoginInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeReceiversTest extends AppTestBase {

	private void send(MenuActivity menu, Intent intent) throws Exception {
		menu.sendBroadcast(intent);
		waitForHttp();
	}

	@Test
	public void theHomeScreenFollowsTheBroadcasts() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		// The login is stored after the screen has started, so the header can change only through
		// the broadcasts below.
		storeLogin("zhangsan", "123456");
		UserInfo user = UserInfoFactory.getLocalUserInfo(menu);

		send(menu, new Intent("com.ixnono.userInfo"));
		assertEquals("zhangsan", text(menu, R.id.accounts));
		assertEquals("张三", text(menu, R.id.nameinview));

		send(menu, new Intent("com.ixnono.registerSuccess"));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.changeruserview).getVisibility());

		// The renamed user is stored before the broadcast, which shows the screen reads the stored
		// user again instead of keeping its old copy.
		UserInfoFactory.setLocalUserInfo(menu, renamed(user, "张老三"));
		send(menu, new Intent("com.ixnono.modUserInfo"));
		assertEquals("张老三", text(menu, R.id.nameinview));

		UserInfoFactory.setLocalUserInfo(menu, renamed(user, "三哥"));
		send(menu, new Intent("com.ixnono.aotuLoginInStartMain"));
		assertEquals("三哥", text(menu, R.id.nameinview));

		// the login after a found password is the app's own broadcast: a system-wide one is not taken
		Intent forget = new Intent("com.ixnono.forget").putExtra("accounts", "lisi").putExtra("password", "654321");
		send(menu, forget);
		// The same action sent as a global broadcast triggers no login request.
		assertTrue(server.calls("login.do").isEmpty());
		LocalBroadcastManager.getInstance(menu).sendBroadcast(forget);
		waitForHttp();
		assertEquals("lisi", server.calls("login.do").get(0).param("user"));
		assertEquals("李四", text(menu, R.id.nameinview));
		assertEquals("登录成功", lastToast());
	}

	/**
	 * The user goes through Gson's JSON tree so that only the name changes and every other field
	 * is kept.
	 */
	private static UserInfo renamed(UserInfo user, String name) {
		JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
		json.addProperty("name", name);
		return new Gson().fromJson(json, UserInfo.class);
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controller.get();
		// The first press only shows a warning toast; the second press finishes the screen.
		menu.onBackPressed();
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theMenuListensToTheChatConnection() throws Exception {
		// A full create-to-destroy cycle runs first, so any listener left by the destroyed screen
		// would show up in the counts below.
		Robolectric.buildActivity(MenuActivity.class).setup().pause().stop().destroy();
		// made again from its saved state: this screen alone listens, and is in the app's list
		// that the exit finishes
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup(new Bundle()).get();
		waitForHttp();
		// One connection listener after two screens means the destroyed screen removed its own.
		assertEquals(1, EMChatManager.getInstance().connectionListeners.size());
		assertEquals(Arrays.asList(menu), EMChatManager.getInstance().eventListeners);
		assertEquals(Arrays.asList(menu), MainApplication.getInstance().getActivities());
		// the network back logs the stored account in once, from the live screen
		LoginInfo.setACCOUNT("zhangsan", menu);
		LoginInfo.setPASSWORD(AccountPwdProgress.md5("123456"), menu);
		send(menu, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertEquals(1, server.calls("login.do").size());
		// A disconnect with this code must set the stored state to outLogin and show the conflict
		// alert.
		EMChatManager.getInstance().connectionListeners.get(0).onDisconnected(-1014);
		waitForHttp();
		assertEquals("outLogin", LoginInfo.getLOGINSTATE(menu));
		assertEquals(menu.getString(R.string.connect_conflict),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
