/*
 * Runs the app from its launcher entry. launch() starts the start screen, checks that it finishes
 * and hands off to the home screen, builds that screen from the handed-off intent, gives it window
 * focus and waits for HTTP work. With a stored account and hashed password the start logs in once.
 * With no account the area page and login view show. With the server stopped, the login happens
 * only after a connectivity broadcast once a new server is up.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.StartMainActivity;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.entity.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class HomeTest extends AppTestBase {

	private MenuActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		StartMainActivity start = start(StartMainActivity.class, launcher);
		// The start screen must finish itself after starting the home screen.
		assertTrue(start.isFinishing());
		Intent next = nextStarted();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the intent that was started, so the home screen is built here
		// from that intent.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, next).setup();
		// Window focus is given by hand because setup alone does not give it.
		menu.windowFocusChanged(true);
		waitForHttp();
		return menu.get();
	}

	@Test
	public void startLogsTheStoredAccountInAndShowsTheUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoginInfo.setACCOUNT("zhangsan", context);
		// The password is stored as the md5 of the plain text.
		LoginInfo.setPASSWORD(AccountPwdProgress.md5("123456"), context);
		MenuActivity menu = launch();
		assertEquals("张三", text(menu, R.id.nameinview));
		assertEquals("zhangsan", server.tokens.get(LoginInfo.getTOKEN()));
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(context));
		assertEquals(1, server.calls("login.do").size());
	}

	@Test
	public void startWithoutAccountShowsTheAreaPage() throws Exception {
		MenuActivity menu = launch();
		assertEquals("合作社区", text(menu, R.id.tv_area));
		// the areas the server lists are offered
		assertEquals(3, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_listview2))
				.getAdapter().getCount());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.loginview).getVisibility());
		assertNull(LoginInfo.getTOKEN());
	}

	@Test
	public void theNetworkBackLogsTheStoredAccountIn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoginInfo.setACCOUNT("zhangsan", context);
		LoginInfo.setPASSWORD(AccountPwdProgress.md5("123456"), context);
		// The server is stopped before launch, so the login at start fails and the state stays
		// isOut.
		server.stop();
		MenuActivity menu = launch();
		assertEquals("isOut", LoginInfo.getLOGINSTATE(context));

		// A new server is started and set as the proxy, so the app's requests reach it. The
		// connectivity broadcast then logs in the stored account.
		server = new StubServer().start().useAsProxy();
		menu.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitForHttp();
		assertEquals("zhangsan", server.calls("login.do").get(0).param("user"));
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(context));
		assertEquals("张三", text(menu, R.id.nameinview));
	}
}
