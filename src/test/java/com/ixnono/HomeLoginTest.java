/*
 * Tests the home screen's login box against the test server. login() starts the screen, opens the
 * box, fills both fields, presses login and then waits for the HTTP work to finish. The tests
 * cover refusals of empty fields before any request, a success that updates the token, stored
 * user, header and chat user, and a wrong password. They also cover a chat login that retries with
 * the server's chat account, and logouts with a lapsed token, where one re-login is tried before
 * logout is called again.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chat.EMChatManager;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.SettingActivity;
import com.ixnono.activity.Shequ1Activity;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class HomeLoginTest extends AppTestBase {

	/**
	 * Set by login(), so each test can inspect the screen its most recent login ran on.
	 */
	private MenuActivity menu;

	private void login(String account, String password) throws Exception {
		menu = start(MenuActivity.class, null);
		// The account and password fields belong to the login box, which this header button opens.
		click(menu, R.id.btn_login);
		((EditText) menu.findViewById(R.id.accounts)).setText(account);
		((EditText) menu.findViewById(R.id.password)).setText(password);
		click(menu, R.id.gologin_btn);
		waitForHttp();
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyCall() throws Exception {
		login("", "123456");
		assertEquals("账号不能为空", lastToast());
		login("zhangsan", "");
		assertEquals("密码不能为空", lastToast());
		// Both refusals happen locally, so the server never logs a login.do call.
		assertTrue(server.calls("login.do").isEmpty());
	}

	@Test
	public void rightPasswordLogsInAndShowsTheUser() throws Exception {
		login("zhangsan", "123456");
		assertEquals("登录成功", lastToast());
		// The server maps each token it issues to its account, so this shows the stored token is
		// the one just issued.
		assertEquals("zhangsan", server.tokens.get(LoginInfo.getTOKEN()));
		assertEquals("张三", UserInfoFactory.getLocalUserInfo(menu).getName());
		assertEquals("张三", text(menu, R.id.nameinview));
		assertEquals(View.GONE, menu.findViewById(R.id.mLoginView).getVisibility());
		assertEquals("isLogin", LoginInfo.getLOGINSTATE(menu));
		assertEquals("zhangsan", MainFragment.LoginAccount);
		assertEquals("101", EMChatManager.getInstance().getCurrentUser());
		click(menu, R.id.shequrl);
		Intent shequ = started(Shequ1Activity.class);
		assertEquals(1, ((AreaInfo) shequ.getSerializableExtra("areainfo")).getAreaId());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("zhangsan", "000000");
		assertEquals("账号或密码错误", lastToast());
		assertNull(LoginInfo.getTOKEN());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mLoginView).getVisibility());
	}

	@Test
	public void chatLoginFallsBackToTheServersChatAccount() throws Exception {
		// With this error code set, the first chat login fails, so the screen calls shxinfo.do
		// once and logs in with the chat account it returns.
		EMChatManager.loginError = -1005;
		login("zhangsan", "123456");
		assertEquals(1, server.calls("shxinfo.do").size());
		assertEquals("guest_user_01", EMChatManager.getInstance().getCurrentUser());
	}

	/** 系统设置's 注销退出, confirmed. */
	private void logOutInSettings() throws Exception {
		// The nowLogin extra names the current account, and the settings screen uses it to decide
		// whether to offer logout.
		SettingActivity settings = start(SettingActivity.class,
				new Intent().putExtra("nowLogin", "zhangsan"));
		click(settings, R.id.exitLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton).performClick();
		waitForHttp();
	}

	@Test
	public void anInvalidTokenLogsInAgainAndRetries() throws Exception {
		// The server does not know this token, so the first logout.do is refused. That triggers
		// one login.do with the stored credentials and a second logout.do with the new token,
		// which the server then drops.
		storeLogin("zhangsan", "123456");
		LoginInfo.setTOKEN("expired");
		logOutInSettings();
		assertEquals(2, server.calls("logout.do").size());
		assertEquals(1, server.calls("login.do").size());
		assertEquals("注销成功", lastToast());
		assertNotNull(server.calls("logout.do").get(1).param("token"));
		assertFalse(server.tokens.containsKey(server.calls("logout.do").get(1).param("token")));
	}

	@Test
	public void aTokenStillRefusedAfterTheLoginIsReportedNotRetried() throws Exception {
		storeLogin("zhangsan", "123456");
		// Every logout.do now returns the login-lapsed error. After one re-login and one retry the
		// screen reports failure instead of trying again.
		server.register("logout.do", false, request -> StubServer.error("031", "登录已失效，请重新登录"));
		logOutInSettings();
		assertEquals(1, server.calls("login.do").size());
		assertEquals(2, server.calls("logout.do").size());
		assertEquals("注销失败", lastToast());
	}
}
