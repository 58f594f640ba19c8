/*
 * Tests the home screen's area picker. On a first run the screen opens a dialog that lists the
 * server's areas, and pickArea selects a row and confirms it. The first test checks that the
 * chosen area reaches the header views, the stored current area id and the application's area
 * object, and that a restarted screen keeps it without reopening the list. The second test stops
 * the server first, so the list offers only a default area.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.MenuActivity;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.AreaInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeAreaTest extends AppTestBase {

	/** Picks row i of the open 社区列表 dialog and confirms it. */
	static void pickArea(Dialog dialog, int i) {
		// Clicking the row only marks the choice, and the positive button applies it, so the row
		// must be clicked before confirming.
		ListView list = (ListView) dialog.findViewById(R.id.custom_listview2);
		// The adapter builds a fresh row view for position i, and i is passed as both the position
		// and the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		dialog.findViewById(R.id.custom_positiveButton).performClick();
	}

	@Test
	public void firstRunOpensTheAreaListAndThePickIsShownAndKept() throws Exception {
		MenuActivity menu = start(MenuActivity.class, null);
		// No click opens this dialog, so it must be the one the screen showed by itself when it
		// started.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("the first run opens the area list", dialog.isShowing());
		assertEquals("社区列表", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.custom_listview2);
		assertEquals(3, list.getAdapter().getCount());

		pickArea(dialog, 1);
		assertFalse(dialog.isShowing());
		assertEquals("阳光社区", text(menu, R.id.tv_area));
		assertEquals("阳光大道88号", text(menu, R.id.areaaddtv));
		// The area id is stored as a string but kept as an int on the application's area object.
		assertEquals("2", AreaInfo.getCUR_AREAID(menu));
		assertEquals(2, MainApplication.getInstance().getAreaInfo().getAreaId());

		MenuActivity again = start(MenuActivity.class, null);
		assertEquals("阳光社区", text(again, R.id.tv_area));
		// The identity check shows that the second start showed no new dialog.
		assertTrue("the list opens by itself only once", ShadowDialog.getLatestDialog() == dialog);
		// after the restart 确定 keeps the kept area
		click(again, R.id.layout_area);
		// Confirming without picking a row must keep the stored area.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.custom_positiveButton));
		assertEquals("阳光社区", text(again, R.id.tv_area));
		assertEquals("阳光大道88号", text(again, R.id.areaaddtv));
		assertEquals("2", AreaInfo.getCUR_AREAID(again));
	}

	@Test
	public void withoutTheServerTheListOffersTheDefaultArea() throws Exception {
		server.stop();
		MenuActivity menu = start(MenuActivity.class, null);
		click(menu, R.id.layout_area);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_listview2);
		// With the server down the list still opens, holding a single entry.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("合作社区", text(menu, R.id.tv_area));
	}
}
