package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.ixnono.activity.StartMainActivity;
import com.ixnono.custom.AccountPwdProgress;
import com.ixnono.downloadApk.IfApkNewService;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
import com.lidroid.xutils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the stub server as the app's proxy for each test and clears what outlives a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer().start().useAsProxy();
		LoginInfo.setTOKEN(null);
		MainFragment.LoginAccount = null;
		MainFragment.LoginAreaId = 0;
		StartMainActivity.loginTag = null;
		EMChatManager.loginError = 0;
		EMChatManager.getInstance().logout(null);
		EMChatManager.getInstance().connectionListeners.clear();
		EMChatManager.getInstance().eventListeners.clear();
		HttpUtils.pending.set(0);
		// screens are driven as by a finger, in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		bindServices();
	}

	/** Robolectric binds no real service: hand MenuActivity's bindService the service's own binder. */
	static void bindServices() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfApkNewService.class);
		IfApkNewService service = Robolectric.setupService(IfApkNewService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				intent, intent.getComponent(), service.onBind(intent));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until every request sent has been answered there. */
	protected void waitForHttp() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (HttpUtils.pending.get() == 0) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(5);
		}
		fail("requests still pending: " + HttpUtils.pending.get());
	}

	/** Keeps a login on the device as the login screen does, with a token the server knows. */
	protected UserInfo storeLogin(String account, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = new Gson().fromJson(server.user(account), UserInfo.class);
		LoginInfo.setACCOUNT(account, context);
		LoginInfo.setPASSWORD(AccountPwdProgress.md5(password), context);
		LoginInfo.setLOGINSTATE("isLogin", context);
		UserInfoFactory.setLocalUserInfo(context, user);
		LoginInfo.setTOKEN(server.newToken(account));
		MainFragment.LoginAccount = account;
		return user;
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		waitForHttp();
		return activity;
	}

	protected Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next started Intent, which must open this screen. */
	protected Intent started(Class<?> screen) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		press(activity.findViewById(id));
	}

	/** Writes in the open reply bar (replyedt) and taps 发送 (sendbtn). */
	protected void send(Activity screen, String text) throws Exception {
		((EditText) screen.findViewById(R.id.replyedt)).setText(text);
		click(screen, R.id.sendbtn);
		waitForHttp();
	}

	/** Taps a view as a user does: only one that is shown. */
	protected static void press(View view) {
		assertTrue("not shown: " + view, view.isShown());
		view.performClick();
	}
}
