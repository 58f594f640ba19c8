/*
 * Tests the side menu. clickItem opens the menu with the more button, finds an item by walking the
 * window's view tree, clicks it and checks that the menu closed. When logged in, each item starts
 * its own screen, passing the account or area extras where expected. When logged out, every item
 * except registration shows the login box and starts nothing.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.DailyPhotoActivity;
import com.ixnono.activity.HxQuestionListActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.PromotActivity;
import com.ixnono.activity.SettingActivity;
import com.ixnono.activity.YuyueListActivity;
import com.ixnono.activity.regist.RegisterDetailActivity;
import com.ixnono.activity.regist.RegisterPageActivity;
import com.ixnono.entity.AreaInfo;
import com.special.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeMenuTest extends AppTestBase {

	/** Opens the side menu and clicks its item with this title. */
	private static void clickItem(MenuActivity menu, String title) {
		click(menu, R.id.more);
		assertTrue(menu.getResideMenu().isOpened());
		View item = find(menu.getWindow().getDecorView(), title);
		item.performClick();
		assertTrue("a click closes the menu", !menu.getResideMenu().isOpened());
	}

	private static View find(View view, String title) {
		// A menu item keeps its title in child 1, which is cast to TextView for the comparison.
		if (view instanceof ResideMenuItem && title.equals(((TextView) ((ViewGroup) view).getChildAt(1)).getText())) {
			return view;
		}
		// The search is depth-first in child order and returns the first match, or null if no item
		// has this title.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private Intent opened(MenuActivity menu, String title, Class<?> screen) {
		clickItem(menu, title);
		return started(screen);
	}

	@Test
	public void loggedInEachItemOpensItsScreen() throws Exception {
		storeLogin("zhangsan", "123456");
		AreaInfo.setCUR_AREAID("2", RuntimeEnvironment.getApplication());
		MenuActivity menu = start(MenuActivity.class, null);
		// Clears any start made by the home screen itself, so opened() sees only the start caused
		// by the item.
		nextStarted();
		assertEquals("zhangsan", opened(menu, "我的资料", RegisterDetailActivity.class).getStringExtra("nowLogin"));
		opened(menu, "用户注册", RegisterPageActivity.class);
		assertEquals("zhangsan", opened(menu, "系统设置", SettingActivity.class).getStringExtra("nowLogin"));
		opened(menu, "每日一图", DailyPhotoActivity.class);
		// The appointments screen gets the current area id that was stored above.
		assertEquals("2", opened(menu, "我的预约", YuyueListActivity.class).getStringExtra("areaId"));
		opened(menu, "我的咨询", HxQuestionListActivity.class);
		opened(menu, "应用推广", PromotActivity.class);
	}

	@Test
	public void loggedOutTheItemsShowTheLoginBoxButRegisterOpens() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		for (String title : new String[] {"我的资料", "系统设置", "每日一图", "我的预约", "我的咨询", "应用推广"}) {
			clickItem(menu, title);
			assertNull(title, nextStarted());
			assertEquals(title, View.VISIBLE, menu.findViewById(R.id.mLoginView).getVisibility());
			// Tapping the mask closes the login box, so the next item is tried from a plain
			// screen.
			menu.findViewById(R.id.view_mask).performClick();
		}
		// Registration skips the login check and opens even when logged out.
		opened(menu, "用户注册", RegisterPageActivity.class);
	}
}
