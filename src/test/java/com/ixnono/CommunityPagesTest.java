/*
 * Checks the community pages that show server content: an information detail rendered as HTML in a
 * WebView, the three area tiles on the menu that load area pages by URL, and the medal grid. The
 * medal grid is checked in its filled, empty, recreated, failed and logged-out states. WebView
 * content is read through Robolectric's WebView shadow, and area pages are fetched again over HTTP
 * so their body can be checked. serverDown and serverBack go as a pair. The first stops the server
 * but leaves the proxy properties on its port so requests fail. The second starts a new server and
 * sets it as the proxy again.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.ixnono.activity.AreaMapActivity;
import com.ixnono.activity.GongWeiActivity;
import com.ixnono.activity.InformationsActivity;
import com.ixnono.activity.MedalActivity;
import com.ixnono.activity.MenuActivity;
import com.ixnono.activity.YiLiaoActivity;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.Information;
import com.ixnono.entity.LoginInfo;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class CommunityPagesTest extends CommunityTestBase {

	/** The page at this address, as the app's WebView would get it through the proxy. */
	private static String get(String url) throws Exception {
		// java.net.URL follows the http.proxyHost and http.proxyPort system properties, so the
		// address is served through the test server acting as proxy.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static WebView web(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView_area);
	}

	/** The stub server goes down (the app's requests fail) or comes back. */
	private void serverDown() {
		server.stop();
		// The proxy properties point at the stopped server's port, so the app's HTTP requests go
		// to a port nothing listens on and fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	private void serverBack() throws Exception {
		// The field is replaced, so server.db and server.calls after this read the new server.
		server = new StubServer().start().useAsProxy();
	}

	@Test
	public void informationShowsItsHtml() throws Exception {
		// Only infoId is set; the screen fetches the rest from info.do using that id.
		Information info = new Gson().fromJson("{\"infoId\":\"1\"}", Information.class);
		InformationsActivity screen = start(InformationsActivity.class, new Intent().putExtra("infor", info));
		assertEquals("资讯详情", text(screen, R.id.top_title));
		assertEquals("1", server.calls("info.do").get(0).param("infoId"));
		String html = shadowOf(web(screen)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<h3>卫生服务站开放时间</h3>"));
		// Image tags in the shown HTML get full-width styling and an absolute server address.
		assertTrue(html.contains("<img style='width:100%;height:auto' src=\"http://server.example/HealthServer/upload/info1.png\">"));
	}

	@Test
	public void areaTilesShowTheAreasIntroductions() throws Exception {
		storeLogin("zhangsan", "123456");
		// Area 2 is stored for the app, and each tile's page URL carries it as areaId.
		AreaInfo.setCUR_AREAID("2", RuntimeEnvironment.getApplication());
		MenuActivity menu = start(MenuActivity.class, null);
		int[] tiles = { R.id.areamapbtn, R.id.yiliaoerl, R.id.gongweirl };
		Class<?>[] screens = { AreaMapActivity.class, YiLiaoActivity.class, GongWeiActivity.class };
		String[] titles = { "社区地图", "医疗", "公卫" };
		String[] targets = { "area", "doctor", "service" };
		String[] intros = { "阳光社区毗邻阳光公园", "阳光社区卫生服务站有全科医生6名", "提供老年人体检" };
		// For each tile: click it on the menu, start the screen it launched, check its title and
		// loaded URL, then fetch that URL to check the body names the area and holds that tile's
		// introduction.
		for (int i = 0; i < 3; i++) {
			click(menu, tiles[i]);
			Activity page = start(screens[i].asSubclass(Activity.class), started(screens[i]));
			assertEquals(titles[i], text(page, R.id.top_title));
			String url = shadowOf(web(page)).getLastLoadedUrl();
			assertEquals("http://phr.example/HealthServer/areainfo.do?target=" + targets[i] + "&areaId=2", url);
			String html = get(url);
			assertTrue(html.contains("<h3>阳光社区</h3>"));
			assertTrue(html.contains(intros[i]));
		}
	}

	@Test
	public void medalsShowOrSayThereAreNone() throws Exception {
		storeLogin("zhangsan", "123456");
		MedalActivity medals = start(MedalActivity.class, new Intent());
		assertEquals("我的勋章", text(medals, R.id.top_title));
		assertEquals(View.VISIBLE, medals.findViewById(R.id.gridviewlayout).getVisibility());
		GridView grid = (GridView) medals.findViewById(R.id.listview);
		// The first user has two medals. The second user has none, which hides the grid and shows
		// the empty message with the retry button invisible rather than gone.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("健步达人", text(grid.getAdapter().getView(0, null, grid), R.id.medal_name));

		storeLogin("lisi", "654321");
		medals = start(MedalActivity.class, new Intent());
		assertEquals(View.GONE, medals.findViewById(R.id.gridviewlayout).getVisibility());
		assertEquals("您还没有获得任何勋章，继续努力吧！", text(medals, R.id.refresh_tv));
		assertEquals(View.INVISIBLE, medals.findViewById(R.id.refresh_btn).getVisibility());
	}

	@Test
	public void backFromMedalsRecreatedOnRotationOpensTheMenu() throws Exception {
		// setup runs the create, start and resume steps. recreate then builds a new instance as a
		// configuration change does. Back pressed on that new instance must still launch the menu,
		// which started checks.
		ActivityController<MedalActivity> medals = Robolectric.buildActivity(MedalActivity.class, new Intent()).setup();
		waitForHttp();
		medals.recreate();
		waitForHttp();
		medals.get().onBackPressed();
		started(MenuActivity.class);
	}

	@Test
	public void failedMedalsOfferRetryWhenLoggedInAndAskForLoginOtherwise() throws Exception {
		storeLogin("zhangsan", "123456");
		// With a login stored and the server down, the failure message comes with a visible retry
		// button. After serverBack, retrying loads the two medals.
		serverDown();
		MedalActivity medals = start(MedalActivity.class, new Intent());
		assertEquals("网络出错啦，请点击按钮重新加载", text(medals, R.id.refresh_tv));
		assertEquals(View.VISIBLE, medals.findViewById(R.id.refresh_btn).getVisibility());
		serverBack();
		click(medals, R.id.refresh_btn);
		waitForHttp();
		assertEquals(View.VISIBLE, medals.findViewById(R.id.gridviewlayout).getVisibility());
		assertEquals(2, ((GridView) medals.findViewById(R.id.listview)).getAdapter().getCount());

		// With the stored login state set to signed out, the same failure shows a login prompt and
		// no retry button.
		LoginInfo.setLOGINSTATE("isOut", RuntimeEnvironment.getApplication());
		serverDown();
		medals = start(MedalActivity.class, new Intent());
		assertEquals("您未登录，请先登录", text(medals, R.id.refresh_tv));
		assertEquals(View.GONE, medals.findViewById(R.id.refresh_btn).getVisibility());
		serverBack();
	}
}
