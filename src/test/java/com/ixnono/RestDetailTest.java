/*
 * Robolectric tests of two detail screens. The route screen gets route steps, a travel mode and a
 * duration in seconds through its Intent. The app screen gets an AppStore parsed by Gson and an
 * optional update flag. Each test starts the activity with start() and reads view texts by id, and
 * after a click it checks the next Intent started and the last toast.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.ixnono.activity.DetailActivity;
import com.ixnono.activity.DetailAppActivity;
import com.ixnono.entity.AppStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RestDetailTest extends AppTestBase {

	@Test
	public void routeDetailShowsTheStepsAndTheArrivalTime() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putStringArrayListExtra("route", new ArrayList<String>(Arrays.asList("沿阳光大道向东步行200米", "到达阳光社区卫生服务站")));
		intent.putExtra("byWhat", "步行");
		intent.putExtra("second", 3725);
		DetailActivity detail = start(DetailActivity.class, intent);
		assertEquals("详情", text(detail, R.id.top_title));
		// 3725 s is 1 h, 2 min and 5 s; the expected text keeps only the hours and minutes.
		assertEquals("预计到达时间1时2分", text(detail, R.id.timetv));
		ListView steps = (ListView) detail.findViewById(R.id.step_exlist);
		// Two route strings give four rows; the row at position 2 shows the last string with the
		// travel mode.
		assertEquals(4, steps.getCount());
		View second = steps.getAdapter().getView(2, null, steps);
		assertEquals("步行", ((TextView) second.findViewById(R.id.step_way)).getText().toString());
		assertEquals("到达阳光社区卫生服务站", ((TextView) second.findViewById(R.id.step_text)).getText().toString());
	}

	private DetailAppActivity openApp(String json, Boolean update) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailAppActivity.class);
		intent.putExtra("app", new Gson().fromJson(json, AppStore.class));
		// With null the extra is left out, so the activity falls back to whatever default it reads
		// for a missing update flag.
		if (update != null) {
			intent.putExtra("update", update);
		}
		return start(DetailAppActivity.class, intent);
	}

	@Test
	public void appDetailOpensTheDownloadAddress() throws Exception {
		DetailAppActivity detail = openApp("{\"desc\":\"社区健康助手 2.0\",\"url\":\"http://server.example/apk/health.apk\"}", false);
		assertEquals("社区健康助手 2.0", text(detail, R.id.detail_tv));
		assertEquals("点击下载程序", text(detail, R.id.download_btn));
		click(detail, R.id.download_btn);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://server.example/apk/health.apk", view.getDataString());
		assertEquals("正在下载版本", lastToast());
	}

	@Test
	public void appWithoutAddressOffersAnUpdateAndReportsTheAddress() throws Exception {
		DetailAppActivity detail = openApp("{\"desc\":\"社区健康助手 2.1\"}", null);
		assertEquals("点击更新程序", text(detail, R.id.download_btn));
		click(detail, R.id.download_btn);
		// No Intent was started: without a url the click only shows the error toast.
		assertNull(nextStarted());
		assertEquals("下载地址出错", lastToast());
	}
}
