/*
 * Tests the settings screen's logout and update check, and the update check made when the home
 * screen starts. serverVersion edits the first app version record in the server's data, setting
 * the version and whether the update is forced before any request is made. tap sends a real down
 * and up pair, so buttons driven by a touch listener react as they would to a finger. The tests
 * check that an optional newer version offers a download, that refusing a forced one ends the app,
 * and that at start only a forced newer version opens the download.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.JsonObject;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.SettingActivity;
import com.ixnono.entity.LoginInfo;
import com.ixnono.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeSettingsTest extends AppTestBase {

	private SettingActivity settings() throws Exception {
		// A nowLogin value that matches the stored account makes the logout and change-password
		// rows visible.
		return start(SettingActivity.class, new Intent().putExtra("nowLogin", "zhangsan"));
	}

	private void serverVersion(String version, int isUpdate) {
		JsonObject app = server.db.getAsJsonArray("appVersions").get(0).getAsJsonObject();
		app.addProperty("appVersion", version);
		app.addProperty("isUpdate", isUpdate);
	}

	/** A finger's tap, which goes through the button's touch listener as the user's does. */
	private static void tap(View button) {
		long now = SystemClock.uptimeMillis();
		// Both events share the same down time; the up event is stamped 50 ms later at point (1,1)
		// inside the button.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Running the main looper lets posted work, such as a dismiss, finish before the
		// assertions.
		ShadowLooper.idleMainLooper();
	}

	private void assertDownloadOpened() {
		// The download is opened as an ACTION_VIEW intent on the apk's address.
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://server.example/HealthServer/download/area.apk", download.getDataString());
	}

	@Test
	public void logoutAsksCallsTheServerClearsTheLoginAndEndsTheApp() throws Exception {
		storeLogin("zhangsan", "123456");
		String token = LoginInfo.getTOKEN();
		SettingActivity settings = settings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.exitLayout).getVisibility());
		click(settings, R.id.exitLayout);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("注销退出", ((TextView) ask.findViewById(R.id.custom_title)).getText().toString());
		ask.findViewById(R.id.custom_positiveButton).performClick();
		waitForHttp();
		// Logout sends the stored token, and the server then removes that token from its map.
		assertEquals(token, server.calls("logout.do").get(0).param("token"));
		assertFalse(server.tokens.containsKey(token));
		assertEquals("注销成功", lastToast());
		// The stored password is cleared to an empty string and the state set to isOut, so the
		// next start does not log in.
		assertEquals("", LoginInfo.getPASSWORD(settings));
		assertEquals("isOut", LoginInfo.getLOGINSTATE(settings));
		assertNull(MainFragment.LoginAccount);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void anotherUsersSettingsHideLogout() throws Exception {
		storeLogin("zhangsan", "123456");
		SettingActivity settings = start(SettingActivity.class, new Intent().putExtra("nowLogin", "lisi"));
		assertEquals(View.GONE, settings.findViewById(R.id.exitLayout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.modpwd).getVisibility());
	}

	@Test
	public void checkUpdateWithTheSameVersion() throws Exception {
		// The server's version is left unchanged, so the check finds nothing newer; the progress
		// dialog it showed must be closed by the time the toast appears.
		click(settings(), R.id.checkApk);
		waitForHttp();
		assertEquals("已是最新版本!", lastToast());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue("the request's progress dialog was shown", progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
	}

	@Test
	public void aNewerVersionOffersTheDownload() throws Exception {
		serverVersion("1.1", 0);
		SettingActivity settings = settings();
		click(settings, R.id.checkApk);
		waitForHttp();
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.custom_content)).getText().toString());
		// Declining an optional update only closes the dialog and starts nothing.
		tap(update.findViewById(R.id.custom_negtiveButton));
		assertFalse(update.isShowing());
		assertNull(nextStarted());

		click(settings, R.id.checkApk);
		waitForHttp();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton));
		assertDownloadOpened();
		// Accepting an optional update opens the download but leaves the settings screen open.
		assertEquals("正在下载版本", lastToast());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void versionsAreComparedNumberByNumber() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With installed version 1.9 and server version 1.10, a text comparison would rank "1.10"
		// lower. Compared part by part, 10 is greater than 9, so both the start and settings must
		// offer the update.
		shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.9";
		serverVersion("1.10", 1);
		start(MenuActivity.class, null);
		assertDownloadOpened();
		click(settings(), R.id.checkApk);
		waitForHttp();
		assertEquals("修复若干问题", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.custom_content)).getText().toString());
	}

	@Test
	public void refusingAForcedUpdateEndsTheApp() throws Exception {
		serverVersion("2.0", 1);
		SettingActivity settings = settings();
		click(settings, R.id.checkApk);
		waitForHttp();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) update.findViewById(R.id.custom_alarm)).getText().toString()
				.contains("将不能继续使用"));
		// A plain click is enough here; refusing a forced update finishes the screen.
		update.findViewById(R.id.custom_negtiveButton).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void atStartAForcedNewerVersionOpensTheDownload() throws Exception {
		serverVersion("1.5", 1);
		start(MenuActivity.class, null);
		assertDownloadOpened();
		assertEquals(1, server.calls("versioncheck.do").size());
	}

	@Test
	public void atStartAnOptionalOrOlderVersionDoesNothing() throws Exception {
		// An optional newer version and a forced older version both start nothing, yet each start
		// still calls versioncheck.do once.
		serverVersion("1.5", 0);
		start(MenuActivity.class, null);
		serverVersion("0.9", 1);
		start(MenuActivity.class, null);
		assertEquals(2, server.calls("versioncheck.do").size());
		assertNull(nextStarted());
	}
}
