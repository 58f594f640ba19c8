/*
 * Robolectric tests of the booking screens, run against AppTestBase's stub server. They cover a
 * doctor's rating list paging and refreshing, rating a visit from the booking list through to the
 * stored record, recycled rows, the rating choice and a refused rating, and the pay screen's
 * choices. Two adapters are also driven directly. The helpers reach into screens: list unwraps the
 * pull-to-refresh ListView, pull takes the base activity's private listener to simulate pulls, and
 * booking reads what the server stored. Each action that sends a request is followed by
 * waitForHttp, so replies are delivered before any assertion runs.
 */
package com.ixnono;

import static com.ixnono.BookingTest.clickRow;
import static com.ixnono.BookingTest.row;
import static com.ixnono.BookingTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.BaseListHealthActivity;
import com.ixnono.activity.EvaluationJzActivity;
import com.ixnono.activity.EvaluationKeepActivity;
import com.ixnono.activity.FindStarByDoctorIdActivity;
import com.ixnono.activity.PreMedicalNoticeActivity;
import com.ixnono.activity.PreMedicalPayActivity;
import com.ixnono.activity.YuyueListActivity;
import com.ixnono.custom.ByDoctorExpandableAdapter;
import com.ixnono.custom.DoctorListAdapter;
import com.ixnono.custom.EvaluatonJzAdapter;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.entity.PreZGInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Doctor ratings, my bookings and their rating, the pay screen, and the two adapters no screen uses. */
public class BookingRecordTest extends AppTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The rows the list view knows of (it learns of changes only when notified). */
	private static int rows(ListView list) {
		// getCount includes the header and footer views, so they are subtracted to leave only data
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's pull listener, as a pull down or up calls it. */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> pull(Activity screen) throws Exception {
		// onRefreshListener is private in BaseListHealthActivity, so it is read by reflection.
		// Renaming that field breaks these tests at run time, not at compile time.
		Field field = BaseListHealthActivity.class.getDeclaredField("onRefreshListener");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(screen);
	}

	private static int image(Activity screen, int id) {
		// getCreatedFromResId gives the drawable resource the image was set from, so selected and
		// normal states can be checked by resource id.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A row's text when the list hands it the view of the row above to reuse. */
	private static String recycled(ListView list, int row, int id) {
		// Adapter positions count header views, so the data row index is shifted by them.
		int position = row + list.getHeaderViewsCount();
		// The view of the row above is passed in as convertView, so the adapter must overwrite
		// every field. Anything it leaves over from the row above shows up in the result.
		return ((TextView) list.getAdapter().getView(position, row(list, row - 1), list).findViewById(id)).getText()
				.toString();
	}

	private JsonObject booking(String tranFlow) {
		// Scans the stub server's stored bookings, so assertions see what the server kept rather
		// than what the screen shows.
		for (JsonElement booking : server.db.getAsJsonArray("bookings")) {
			if (booking.getAsJsonObject().get("tranFlow").getAsString().equals(tranFlow)) {
				return booking.getAsJsonObject();
			}
		}
		// Returns null when no booking has that tranFlow, so a later .get on the result fails the
		// test.
		return null;
	}

	@Test
	public void ratingsLoadMorePageByPageUntilTheEndAndRefreshFromTheTop() throws Exception {
		FindStarByDoctorIdActivity screen = start(FindStarByDoctorIdActivity.class,
				new Intent(context, FindStarByDoctorIdActivity.class).putExtra("id", "1001"));
		PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		ListView list = list(screen);
		// The first load shows a page of 20 rows. The doctor has 22 in all, as the next pull
		// shows.
		assertEquals(20, rows(list));
		assertEquals("张*", rowText(list, 0, R.id.tv_user_name));
		assertEquals("非常满意", rowText(list, 0, R.id.mainyidu));

		pull(screen).onPullUpToRefresh(view);
		waitForHttp();
		// The second page adds the other 2 (20 + 2 = 22). It was the endpoint's second call,
		// get(1), and asked for index 2.
		assertEquals(22, rows(list));
		assertEquals("2", server.calls("evaluate_getDoctorEvalute.do").get(1).param("index"));
		pull(screen).onPullUpToRefresh(view);
		waitForHttp();
		// A third pull finds nothing more: it shows a toast and adds no rows.
		assertEquals("数据加载完成", lastToast());
		assertEquals(22, rows(list));

		pull(screen).onPullDownToRefresh(view);
		waitForHttp();
		// Pulling down reloads from the top, so the list drops back to the first 20. That is the
		// fourth call, get(3), with index 1.
		assertEquals(20, rows(list));
		assertEquals("1", server.calls("evaluate_getDoctorEvalute.do").get(3).param("index"));
	}

	@Test
	public void aVisitIsRatedAndTheRecordAndListShowTheStoredRating() throws Exception {
		storeLogin("zhangsan", "123456");
		Intent listIntent = new Intent(context, YuyueListActivity.class).putExtra("areaId", "2");
		YuyueListActivity bookings = start(YuyueListActivity.class, listIntent);
		ListView list = list(bookings);
		assertEquals("赵明医生", rowText(list, 0, R.id.tv_name));
		assertEquals("待评价", rowText(list, 0, R.id.tv_state));
		assertEquals("已取消", rowText(list, 1, R.id.tv_state));
		assertEquals("查看评价", rowText(list, 2, R.id.tv_state));
		// Tapping a cancelled booking opens nothing.
		clickRow(list, 1);
		assertNull(shadowOf(bookings).getNextStartedActivityForResult());

		clickRow(list, 0);
		// A booking waiting for a rating opens the visit screen for a result, with its row
		// position as jz_pos.
		Intent jzIntent = shadowOf(bookings).getNextStartedActivityForResult().intent;
		assertEquals(0, jzIntent.getIntExtra("jz_pos", -1));
		EvaluationJzActivity jz = start(EvaluationJzActivity.class, jzIntent);
		// The visit is not rated yet, so its rating panel is hidden.
		assertEquals(View.GONE, jz.findViewById(R.id.layout_evaluation).getVisibility());
		click(jz, R.id.button1);
		Intent keepIntent = shadowOf(jz).getNextStartedActivityForResult().intent;

		EvaluationKeepActivity keep = start(EvaluationKeepActivity.class, keepIntent);
		assertEquals("赵明", text(keep, R.id.top_title));
		click(keep, R.id.right_text);
		// Submitting before choosing a level is refused with a toast.
		assertEquals("请选择满意度", lastToast());
		// Choosing 一般满意 and writing a comment, then submitting, stores both on booking T2024042003
		// on the server and finishes the screen.
		click(keep, R.id.layout_general);
		((EditText) keep.findViewById(R.id.evaluation)).setText("讲解清楚");
		click(keep, R.id.right_text);
		waitForHttp();
		assertEquals("评价成功", lastToast());
		assertEquals("一般满意", booking("T2024042003").get("star").getAsString());
		assertEquals("讲解清楚", booking("T2024042003").get("evaluateContent").getAsString());
		assertTrue(keep.isFinishing());

		// Robolectric does not pass results between screens by itself, so each finished screen's
		// result is handed to its caller with receiveResult.
		shadowOf(jz).receiveResult(keepIntent, shadowOf(keep).getResultCode(), shadowOf(keep).getResultIntent());
		assertEquals("一般满意", text(jz, R.id.tv_evaluation_manyi));
		assertEquals(R.drawable.evaluation_general_nor, image(jz, R.id.img_evaluation_m));
		// Once the visit is rated, its rate button is hidden.
		assertEquals(View.GONE, jz.findViewById(R.id.button1).getVisibility());
		click(jz, R.id.left_btn1);
		// Going back returns the visit screen's result to the booking list. Its first row changes
		// to 查看评价 with no new request.
		shadowOf(bookings).receiveResult(jzIntent, shadowOf(jz).getResultCode(), shadowOf(jz).getResultIntent());
		assertEquals("查看评价", rowText(list, 0, R.id.tv_state));

		// A fresh booking list gets the rating back from the server, not from memory.
		ListView again = list(start(YuyueListActivity.class, listIntent));
		assertEquals("查看评价", rowText(again, 0, R.id.tv_state));
		clickRow(again, 0);
		Activity record = start(EvaluationJzActivity.class, nextStarted());
		assertEquals("一般满意", text(record, R.id.tv_evaluation_manyi));
		assertEquals("讲解清楚", text(record, R.id.tv_evaluation));
		// The record screen shows the stored level and comment, with its panel visible.
		assertEquals(View.VISIBLE, record.findViewById(R.id.layout_evaluation).getVisibility());

		// and first among the doctor's ratings
		ListView ratings = list(start(FindStarByDoctorIdActivity.class,
				new Intent(context, FindStarByDoctorIdActivity.class).putExtra("id", "2001")));
		// The new rating comes first in doctor 2001's list, with the user shown as 张*.
		assertEquals("张*", rowText(ratings, 0, R.id.tv_user_name));
		assertEquals("一般满意", rowText(ratings, 0, R.id.mainyidu));
		assertEquals("讲解清楚", rowText(ratings, 0, R.id.tv_user_comment));
	}

	@Test
	public void theVisitScreenOpensWithoutItsRecordAndGoesBack() throws Exception {
		// With no "jz" extra the visit screen still opens, offers the rate button, and finishes on
		// back.
		EvaluationJzActivity jz = start(EvaluationJzActivity.class, new Intent(context, EvaluationJzActivity.class));
		assertEquals(View.VISIBLE, jz.findViewById(R.id.button1).getVisibility());
		click(jz, R.id.left_btn1);
		assertTrue(jz.isFinishing());
	}

	@Test
	public void aReusedRowShowsNothingOfTheRecordBefore() throws Exception {
		storeLogin("zhangsan", "123456");
		// The second booking has an empty department, so when it reuses the first row's view it
		// must not show that row's department.
		booking("T2024041502").addProperty("depName", "");
		ListView bookings = list(start(YuyueListActivity.class,
				new Intent(context, YuyueListActivity.class).putExtra("areaId", "2")));
		assertEquals("", recycled(bookings, 1, R.id.tv_depart));

		// The same check for the second rating's empty comment.
		server.db.getAsJsonArray("ratings").get(1).getAsJsonObject().addProperty("evaContent", "");
		ListView ratings = list(start(FindStarByDoctorIdActivity.class,
				new Intent(context, FindStarByDoctorIdActivity.class).putExtra("id", "1001")));
		assertEquals("李*", rowText(ratings, 1, R.id.tv_user_name));
		assertEquals("", recycled(ratings, 1, R.id.tv_user_comment));

		// DoctorListAdapter is set on a plain ListView. The second doctor has no areaName, so a
		// reused row must show none.
		ListView doctors = new ListView(context);
		// Gson parses leniently, which accepts the unquoted keys and single quotes in these test
		// strings.
		doctors.setAdapter(new DoctorListAdapter(new Gson().<List<DoctorInfo>>fromJson(
				"[{doctorName:'王建国',areaName:'合作社区'},{doctorName:'刘芳'}]", new TypeToken<List<DoctorInfo>>() {
				}.getType())));
		assertEquals("刘芳", recycled(doctors, 1, R.id.doctor_name));
		assertEquals("", recycled(doctors, 1, R.id.tv_address));
	}

	@Test
	public void theRatingIsOneChoiceAndARefusedRatingOffersToRateAgain() throws Exception {
		storeLogin("zhangsan", "123456");
		// A record the server does not know (tranFlow T0), passed in directly as the "jz" extra.
		PreZGInfo unknown = new Gson().fromJson("{tranFlow:'T0',doctor:'赵明',doctorId:'2001',tag:1,star:''}",
				PreZGInfo.class);
		EvaluationKeepActivity keep = start(EvaluationKeepActivity.class,
				new Intent(context, EvaluationKeepActivity.class).putExtra("jz", unknown));
		// Picking very satisfied and then not satisfied twice checks two things: a second tap on
		// the chosen level keeps it rather than clearing it, and the earlier level is deselected.
		click(keep, R.id.layout_very_satafied);
		click(keep, R.id.layout_no_satafied);
		click(keep, R.id.layout_no_satafied);
		assertFalse(keep.findViewById(R.id.layout_very_satafied).isSelected());
		assertTrue(keep.findViewById(R.id.layout_no_satafied).isSelected());
		click(keep, R.id.right_text);
		waitForHttp();
		// The request carries the text of the final choice.
		assertEquals("不满意", server.calls("medical_evaluateMedicalRecord.do").get(0).param("star"));
		// The server refuses the rating. The screen stays open, labels its button 重新评价, and hides
		// the progress indicator so the user can try again.
		assertEquals("没有该就诊记录", lastToast());
		assertEquals("重新评价", text(keep, R.id.right_text));
		assertEquals(View.VISIBLE, keep.findViewById(R.id.right_text).getVisibility());
		assertEquals(View.GONE, keep.findViewById(R.id.right_progress).getVisibility());
		assertFalse(keep.isFinishing());
	}

	@Test
	public void thePayRowsAreOneChoiceAndSureOpensTheNotice() throws Exception {
		PreMedicalPayActivity pay = start(PreMedicalPayActivity.class, new Intent(context, PreMedicalPayActivity.class));
		// The chosen pay row's image is the pressed radio, and each of the others goes back to
		// normal.
		click(pay, R.id.premedical_radiogruop_ZFB_layout);
		assertEquals(R.drawable.premedical_radio_pre, image(pay, R.id.premedical_radiogruop_ZFB_img));
		click(pay, R.id.premedical_radiogruop_XC_layout);
		assertEquals(R.drawable.premedical_radio_pre, image(pay, R.id.premedical_radiogruop_XC_img));
		assertEquals(R.drawable.premedical_radio_nor, image(pay, R.id.premedical_radiogruop_ZFB_img));
		assertEquals(R.drawable.premedical_radio_nor, image(pay, R.id.premedical_radiogruop_wechart_img));
		click(pay, R.id.premedicalpay_sure);
		assertEquals(PreMedicalNoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void byDoctorExpandableAdapterShowsEachDoctorWithItsSlots() {
		// The adapter is used without a list. getGroupView and getChildView get a null convertView
		// and parent, so each one builds a fresh view.
		ByDoctorExpandableAdapter adapter = new ByDoctorExpandableAdapter(context);
		// The first doctor has one slot under "Data" and the second has none.
		List<DoctorInfo> doctors = new Gson().fromJson("[{doctorName:'王建国',deptName:'全科',Data:[{deptName:'全科',"
				+ "date:'2024-05-01',HBTime:'上午',resCount:'5'}]},{doctorName:'刘芳',deptName:'儿科'}]",
				new TypeToken<List<DoctorInfo>>() {
				}.getType());
		adapter.setDoctorDatas(doctors);
		assertEquals(2, adapter.getGroupCount());
		assertEquals(1, adapter.getChildrenCount(0));
		View group = adapter.getGroupView(1, true, null, null);
		assertEquals("刘芳", ((TextView) group.findViewById(R.id.doctor_name)).getText().toString());
		assertEquals("儿科", ((TextView) group.findViewById(R.id.dep_name)).getText().toString());
		group = adapter.getGroupView(0, true, null, null);
		// Group 0, asked for as expanded, shows the isexpand image.
		assertEquals(R.drawable.isexpand,
				shadowOf(((ImageView) group.findViewById(R.id.expand)).getDrawable()).getCreatedFromResId());
		View child = adapter.getChildView(0, 0, true, null, null);
		// The slot line joins deptName, a dash, date, HBTime, "-剩余号源" and resCount.
		assertEquals("全科-2024-05-01上午-剩余号源5",
				((TextView) child.findViewById(R.id.doctor_paiban)).getText().toString());
	}

	@Test
	public void evaluatonJzAdapterShowsEachVisitAndWhetherItIsRated() {
		EvaluatonJzAdapter adapter = new EvaluatonJzAdapter(context);
		List<PreZGInfo> visits = new Gson().fromJson("[{doctor:'赵明',doctorJobtitle:'主任医师',depName:'全科',"
				+ "hospital:'阳光社区卫生服务站',JZDay:'2024-04-20',star:''},{doctor:'孙丽',star:'满意'}]",
				new TypeToken<List<PreZGInfo>>() {
				}.getType());
		// The first row has an empty star, so it shows 待评价. The second has a rating, so it shows
		// 查看评价.
		adapter.addData(visits);
		View first = adapter.getView(0, null, null);
		assertEquals("赵明医生", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2024-04-20", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("待评价", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
		// The second row reuses the first row's view. Its missing depName must come out empty, not
		// 全科.
		View second = adapter.getView(1, first, null);
		assertEquals("查看评价", ((TextView) second.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("", ((TextView) second.findViewById(R.id.tv_depart)).getText().toString());
	}
}
