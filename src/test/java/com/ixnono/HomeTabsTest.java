/*
 * Tests the home screen's bottom tabs, its feature tiles and the area page's change of user. Each
 * of the four tabs moves the pager to its page, sets the title and hides the area header, and the
 * area tab brings back page 0. When logged in, the tiles start their screens, several passing the
 * current area id; when logged out, every tile except the map shows the login box. The last test
 * recreates the area page's view, checks that its change-user receiver is still registered only
 * once, then switches account and checks the area that is shown.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.AreaMapActivity;
import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.GongWeiActivity;
import com.ixnono.activity.HealthFamilyActivity;
import com.ixnono.activity.MealIndexActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.PublicActivity;
import com.ixnono.activity.PublicSportsActivity;
import com.ixnono.activity.PublicStateActivity;
import com.ixnono.activity.Shequ1Activity;
import com.ixnono.activity.WeatherActivity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.entity.AreaInfo;
import com.ixnono.util.Server;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class HomeTabsTest extends AppTestBase {

	private Intent opened(MenuActivity menu, int tile, Class<?> screen) {
		click(menu, tile);
		return started(screen);
	}

	@Test
	public void theTabsSwitchPagesAndTitles() throws Exception {
		storeLogin("zhangsan", "123456");
		MenuActivity menu = start(MenuActivity.class, null);
		// Tabs and titles pair by index. Tab i moves the pager to page i + 1, because page 0
		// belongs to the area tab, which is clicked at the end.
		int[] tabs = {R.id.areaindexll, R.id.areaappll, R.id.marketll, R.id.hudongquanll};
		String[] titles = {"健康管理", "健康应用", "健康商城", "互动圈"};
		ViewPager pager = (ViewPager) menu.findViewById(R.id.tabpager);
		for (int i = 0; i < tabs.length; i++) {
			click(menu, tabs[i]);
			assertEquals(i + 1, pager.getCurrentItem());
			assertEquals(titles[i], text(menu, R.id.areatitle));
			assertEquals(View.GONE, menu.findViewById(R.id.layout_area).getVisibility());
		}
		// On the interaction-circle tab, a logged-in user sees the write button in place of the
		// login button.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_write).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.btn_login).getVisibility());
		Intent ask = opened(menu, R.id.btn_write, AskDoctorActivity.class);
		// The extra must hold Server.InterCirle_ArticlePush; 0 is only the default returned when
		// the extra is absent.
		assertEquals(Server.InterCirle_ArticlePush, ask.getIntExtra("intercirl", 0));

		click(menu, R.id.areaimgll);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_area).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.areatitle).getVisibility());
	}

	@Test
	public void theWriteButtonAsksForALoginFirst() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		click(menu, R.id.hudongquanll);
		click(menu, R.id.btn_write);
		assertNull(nextStarted());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.mLoginView).getVisibility());
	}

	@Test
	public void loggedInTheTilesOpenTheirScreens() throws Exception {
		storeLogin("zhangsan", "123456");
		AreaInfo.setCUR_AREAID("3", RuntimeEnvironment.getApplication());
		MenuActivity menu = start(MenuActivity.class, null);
		assertEquals("3", opened(menu, R.id.areamapbtn, AreaMapActivity.class).getStringExtra("areaId"));
		assertEquals("3", opened(menu, R.id.yiliaoerl, YiLiaoActivity.class).getStringExtra("areaId"));
		assertEquals("3", opened(menu, R.id.gongweirl, GongWeiActivity.class).getStringExtra("areaId"));
		opened(menu, R.id.yuyuerl, HealthFamilyActivity.class);
		// The evaluation tile shows a not-yet-open toast and starts nothing.
		click(menu, R.id.pingjiarl);
		assertEquals("暂未开放 ，敬请期待！", lastToast());
		assertNull(nextStarted());
		opened(menu, R.id.xq, PublicActivity.class);
		opened(menu, R.id.ss, MealIndexActivity.class);
		opened(menu, R.id.yd, PublicSportsActivity.class);
		opened(menu, R.id.zt, PublicStateActivity.class);
		opened(menu, R.id.hj, WeatherActivity.class);
	}

	@Test
	public void loggedOutOnlyTheMapOpens() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		opened(menu, R.id.areamapbtn, AreaMapActivity.class);
		// Each tile, including the community tile, is tried in turn, and the mask closes the login
		// box after every one.
		for (int tile : new int[] {R.id.yiliaoerl, R.id.gongweirl, R.id.yuyuerl, R.id.pingjiarl, R.id.shequrl,
				R.id.xq, R.id.ss, R.id.yd, R.id.zt, R.id.hj}) {
			click(menu, tile);
			assertNull(nextStarted());
			assertEquals(View.VISIBLE, menu.findViewById(R.id.mLoginView).getVisibility());
			menu.findViewById(R.id.view_mask).performClick();
		}
	}

	@Test
	public void aChangedUserGetsTheirAreaAndTheCommunityScreenIt() throws Exception {
		storeLogin("zhangsan", "123456");
		MenuActivity menu = start(MenuActivity.class, null);
		// the area page's view made again: its user-change receiver stays one
		FragmentManager fm = menu.getSupportFragmentManager();
		// FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
		// finds page 0, the area page.
		Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.tabpager + ":0");
		// Detaching and then attaching destroys and recreates the page's view.
		// executePendingTransactions runs each step immediately rather than later.
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		int receivers = 0;
		// Counts the application's registered receivers whose filter includes the change-user
		// action; more than one would mean the recreated view registered again.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			receivers += wrapper.getIntentFilter().hasAction("com.ixnono.changeUser") ? 1 : 0;
		}
		assertEquals(1, receivers);
		click(menu, R.id.btn_login);
		// The change-user button in the login box lets another account log in from the same
		// screen.
		click(menu, R.id.changeruserbtn);
		((EditText) menu.findViewById(R.id.accounts)).setText("lisi");
		((EditText) menu.findViewById(R.id.password)).setText("654321");
		click(menu, R.id.gologin_btn);
		waitForHttp();
		assertEquals("李四", text(menu, R.id.nameinview));
		// After the switch the area page shows the new account's area and address, and the
		// community tile passes area id 1.
		assertEquals("合作社区", text(menu, R.id.currentareatv));
		assertEquals("城东路1号", text(menu, R.id.areaaddtv));
		AreaInfo area = (AreaInfo) opened(menu, R.id.shequrl, Shequ1Activity.class).getSerializableExtra("areainfo");
		assertEquals(1, area.getAreaId());
	}
}
