/*
 * Drives the booking screens under Robolectric against the inherited stub server, whose server.db
 * JSON holds the areas, schedules and bookings. Each test starts a screen from a hand-built
 * Intent, acts on its views or on the latest dialog, and calls waitForHttp wherever a request must
 * finish first. It then checks toasts, the next Intent the app started, the calls the server
 * recorded and the data it stored. Row helpers build list rows straight from the adapter, so rows
 * can be read and clicked without layout. Bookings change server.db in place, so slot counts and
 * the newest booking are read back from it.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.DoctorListActivity;
import com.ixnono.activity.DorctorIntroActivity;
import com.ixnono.activity.FindStarByDoctorIdActivity;
import com.ixnono.activity.PreRegistrationActivity;
import com.ixnono.activity.PreregistrationByDorctorActivity;
import com.ixnono.activity.SelectDepartmentsActivity;
import com.ixnono.activity.SelectStationActivity;
import com.ixnono.activity.SelectTimeActivity;
import com.ixnono.activity.TongZhiDanActivity;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.AreaInfo;
import com.ixnono.entity.DoctorPaibanInfo;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Booking by date or by doctor: the entry screen, the selection screens, the doctor and the notice. */
public class BookingTest extends AppTestBase {
	/**
	 * Application context from Robolectric, used only to give the Intents built here their
	 * component.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The app's areas, area 2 chosen, as the home screen leaves them. */
	private Intent preRegistration() {
		// Parses the server's own stored area list with a Gson TypeToken, so the app state and the
		// server answers describe the same areas.
		List<AreaInfo> areas = new Gson().fromJson(server.db.get("areas"), new TypeToken<List<AreaInfo>>() {
		}.getType());
		MainApplication.getInstance().setAreaInfoList(areas);
		// The list index 1 and the "areaId" extra "2" below must name the same area, as the home
		// screen would leave them. Otherwise the screen's title and its requests disagree.
		MainApplication.getInstance().setAreaInfo(areas.get(1));
		MainApplication.getInstance().setIndex(1);
		return new Intent(context, PreRegistrationActivity.class).putExtra("areaId", "2");
	}

	/**
	 * Gives today plus days as yyyy-MM-dd through %tF. Calendar.add rolls over months and years,
	 * so date(1) on a month's last day gives the next month's first. Tests use it both for input
	 * extras and for expected text.
	 */
	static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%tF", c);
	}

	/**
	 * Takes the next started Intent and checks its target class. The extras come in key, value
	 * pairs: key at i, expected text at i + 1. String.valueOf compares extras of any type as text,
	 * and a missing key reads as "null".
	 */
	private void assertNext(Class<?> screen, String... extras) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i + 1], String.valueOf(next.getExtras().get(extras[i])));
		}
	}

	static View row(ListView list, int row) {
		// A ListView with headers wraps its adapter so that positions count the headers first,
		// hence the offset. Each call inflates a fresh row, so a button clicked on it acts through
		// the adapter's listeners, not through a laid-out child.
		return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
	}

	static String rowText(ListView list, int row, int id) {
		return ((TextView) row(list, row).findViewById(id)).getText().toString();
	}

	static void clickRow(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		// Passes the header-adjusted position as both position and id, so a listener that reads
		// either one gets the same number.
		list.performItemClick(row(list, row), position, position);
	}

	private static void dialogClick(int id) {
		// Acts on the most recently shown dialog, so it must run right after the click that opened
		// that dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Linear search of the stored schedules by registerNo. It returns the live JsonObject, so a
	 * test can read or change the server's slot, and it returns null when nothing matches.
	 */
	private JsonObject slot(String registerNo) {
		for (JsonElement slot : server.db.getAsJsonArray("schedules")) {
			if (slot.getAsJsonObject().get("registerNo").getAsString().equals(registerNo)) {
				return slot.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject lastBooking() {
		JsonArray bookings = server.db.getAsJsonArray("bookings");
		// The last element of the stored bookings. The array must not be empty, or get throws.
		return bookings.get(bookings.size() - 1).getAsJsonObject();
	}

	private DoctorListActivity doctorList() throws Exception {
		// Department 111 of area 1 for tomorrow. Its three doctor rows serve several tests: row 0
		// with 5 places left, row 1 full and row 2 unlimited.
		return start(DoctorListActivity.class, new Intent(context, DoctorListActivity.class)
				.putExtra("deptId", "111").putExtra("areaId", "1").putExtra("timeStr", date(1)));
	}

	@Test
	public void preRegistrationChangesTheAreaAndOpensEachPath() throws Exception {
		// canPro.do needs a logged-in account to check.
		storeLogin("zhangsan", "123456");
		PreRegistrationActivity screen = start(PreRegistrationActivity.class, preRegistration());
		assertEquals("阳光社区", text(screen, R.id.tv_area));

		// The change link opens the area dialog. Picking row 0 and confirming stores area 1 both
		// in MainApplication and through AreaInfo's saved current id.
		click(screen, R.id.tv_area_change);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("社区列表", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
		clickRow((ListView) dialog.findViewById(R.id.custom_listview2), 0);
		dialogClick(R.id.custom_positiveButton);
		assertEquals("合作社区", text(screen, R.id.tv_area));
		assertEquals(1, MainApplication.getInstance().getAreaInfo().getAreaId());
		assertEquals("1", AreaInfo.getCUR_AREAID(context));

		// The by-date path first asks canPro.do once, and opens the time screen only after the
		// server allows it, carrying the newly chosen area.
		click(screen, R.id.pre_registration_bydate);
		waitForHttp();
		assertEquals(1, server.calls("canPro.do").size());
		assertNext(SelectTimeActivity.class, "areaId", "1");
		// No waitForHttp here, because this path opens its screen straight away.
		click(screen, R.id.pre_registration_bydoctor);
		assertNext(PreregistrationByDorctorActivity.class, "areaId", "1");
		click(screen, R.id.pre_registration_bydoctor2);
		Intent notice = nextStarted();
		assertEquals(TongZhiDanActivity.class.getName(), notice.getComponent().getClassName());
		start(TongZhiDanActivity.class, notice);
		// The notice screen for an account with no bookings only toasts that nothing is booked.
		assertEquals("您还没有预约", lastToast());
	}

	@Test
	public void canProRefusesAnAccountWithOpenBookingsAndChecksTheFamilyMember() throws Exception {
		// This account has two open bookings, so canPro.do refuses it and no screen opens.
		storeLogin("wangwu", "111111");
		PreRegistrationActivity screen = start(PreRegistrationActivity.class, preRegistration());
		click(screen, R.id.pre_registration_bydate);
		waitForHttp();
		assertEquals("您有2个未就诊的预约，暂不能再预约", lastToast());
		assertNull(nextStarted());

		// After clearisHouse and setmemberAccount the check is made for the family member, so the
		// second canPro.do call sends that member's account. It is the account refused above, so
		// again nothing opens.
		storeLogin("zhangsan", "123456");
		MainApplication.getInstance().clearisHouse();
		MainApplication.getInstance().setmemberAccount("wangwu");
		click(screen, R.id.pre_registration_bydate);
		waitForHttp();
		assertEquals("wangwu", server.calls("canPro.do").get(1).param("account"));
		assertNull(nextStarted());
	}

	@Test
	public void selectTimeThenStationDepartmentAndDoctorsOfThatDate() throws Exception {
		SelectTimeActivity time = start(SelectTimeActivity.class,
				new Intent(context, SelectTimeActivity.class).putExtra("areaId", "1"));
		TextView shown = (TextView) time.findViewById(R.id.guahao_yuyue_set_time_showTime);
		DatePicker picker = (DatePicker) time.findViewById(R.id.guahao_yuyue_set_time_dPicker);
		// The picker starts at tomorrow.
		assertEquals(date(1), shown.getText().toString());
		// updateDate takes a 0-based month, hence the -1. Today (0) and 8 days ahead are outside
		// the allowed range, so the shown date falls back to tomorrow; 7 days ahead is kept. The
		// loop therefore ends with date(7) chosen.
		for (int days : new int[] { 0, 8, 7 }) {
			String[] ymd = date(days).split("-");
			picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
			assertEquals(date(days == 7 ? 7 : 1), shown.getText().toString());
		}
		click(time, R.id.guahao_yuyue_settime_ok);
		Intent stations = nextStarted();
		assertEquals(date(7), stations.getStringExtra("timeStr"));

		// putExtra replaces the chosen date with tomorrow, the day the stub has schedules for, so
		// the later screens find doctors.
		SelectStationActivity station = start(SelectStationActivity.class, stations.putExtra("timeStr", date(1)));
		ListView list = (ListView) station.findViewById(R.id.select_station_list);
		assertEquals(2, list.getCount());
		// Each station row is itself a TextView.
		assertEquals("合作社区卫生服务中心", ((TextView) row(list, 0)).getText().toString());
		clickRow(list, 0);
		Intent depts = nextStarted();
		// Each screen passes on the id of the clicked row together with the area and date it was
		// given.
		assertEquals("11", depts.getStringExtra("stationId"));

		SelectDepartmentsActivity dept = start(SelectDepartmentsActivity.class, depts);
		list = (ListView) dept.findViewById(R.id.select_station_list);
		assertEquals(3, list.getCount());
		clickRow(list, 0);
		Intent doctors = nextStarted();
		assertEquals("111", doctors.getStringExtra("deptId"));
		assertEquals(date(1), doctors.getStringExtra("timeStr"));

		list = (ListView) start(DoctorListActivity.class, doctors).findViewById(R.id.select_station_list);
		assertEquals(3, list.getCount());
		assertEquals("王建国", rowText(list, 0, R.id.tv_doctor_name));
		assertEquals("出诊时间：上午", rowText(list, 0, R.id.tv_doctor_time));
		assertEquals("5", rowText(list, 0, R.id.tv_last_num));
		// Row 2's slot has a negative count, which is shown as the "unlimited" text rather than as
		// a number.
		assertEquals("不限约", rowText(list, 2, R.id.tv_last_num));
		// The doctor list asks the server for the date it was given.
		assertEquals(date(1), server.calls("subscribe/doctor.do").get(0).param("date"));
	}

	@Test
	public void emptyAnswersGiveTheirMessageAndAFailedRequestOffersARetry() throws Exception {
		// Area 3 has no stations. Each screen shows its own empty message, and the station screen
		// also shows its empty view.
		Activity none = start(SelectStationActivity.class,
				new Intent(context, SelectStationActivity.class).putExtra("areaId", "3"));
		assertEquals("没有站点信息", lastToast());
		assertEquals(View.VISIBLE, none.findViewById(R.id.emptyview).getVisibility());
		start(SelectDepartmentsActivity.class, new Intent(context, SelectDepartmentsActivity.class)
				.putExtra("stationId", "12").putExtra("areaId", "1"));
		assertEquals("没有科室信息", lastToast());
		start(DoctorListActivity.class, new Intent(context, DoctorListActivity.class)
				.putExtra("deptId", "113").putExtra("areaId", "1").putExtra("timeStr", date(1)));
		assertEquals("没有医生信息", lastToast());

		// With the proxy port set to 1 the station request fails, and the empty view with its
		// retry button stays visible.
		System.setProperty("http.proxyPort", "1");
		Activity station = start(SelectStationActivity.class,
				new Intent(context, SelectStationActivity.class).putExtra("areaId", "1"));
		assertEquals(View.VISIBLE, station.findViewById(R.id.emptyview).getVisibility());
		// useAsProxy lets requests reach the stub again, so the retry loads both stations and
		// hides the empty view.
		server.useAsProxy();
		click(station, R.id.refresh_btn);
		waitForHttp();
		assertEquals(View.GONE, station.findViewById(R.id.emptyview).getVisibility());
		assertEquals(2, ((ListView) station.findViewById(R.id.select_station_list)).getCount());
	}

	@Test
	public void doctorListBooksAfterTheConfirmDialogAndShowsTheNotice() throws Exception {
		storeLogin("zhangsan", "123456");
		DoctorListActivity screen = doctorList();
		ListView list = (ListView) screen.findViewById(R.id.select_station_list);
		// The row's register button opens a confirm dialog that names the doctor and the
		// department.
		row(list, 0).findViewById(R.id.bt_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认预约", ((TextView) dialog.findViewById(R.id.custom_title)).getText().toString());
		assertEquals("王建国", ((TextView) dialog.findViewById(R.id.doctor_name)).getText().toString());
		assertEquals("全科", ((TextView) dialog.findViewById(R.id.dep_name)).getText().toString());
		dialogClick(R.id.custom_positiveButton);
		waitForHttp();
		assertEquals("预约挂号成功", lastToast());
		// Booking takes one place from the slot: row 0 showed 5, and the server now holds 4.
		assertEquals(4, slot("1001-1A").get("resCount").getAsInt());
		assertEquals("zhangsan", lastBooking().get("account").getAsString());
		assertEquals(date(1), lastBooking().get("JZDay").getAsString());
		Intent notice = nextStarted();
		// The notice Intent carries the half-day of the booked slot.
		assertEquals("上午", notice.getStringExtra("hbTime"));

		Activity tongzhidan = start(TongZhiDanActivity.class, notice);
		assertEquals("医生：王建国", text(tongzhidan, R.id.tzd_doctor));
		assertEquals("就诊时间：" + date(1) + " 上午", text(tongzhidan, R.id.tzd_day));
		// The serial number is the one the server generated for the stored booking.
		assertEquals("流水号：" + lastBooking().get("tranFlow").getAsString(), text(tongzhidan, R.id.tzd_tranflow));

		// The detail button passes the doctor id and the whole schedule entry as a Serializable
		// extra.
		row(list, 0).findViewById(R.id.bt_check_detail).performClick();
		Intent detail = nextStarted();
		assertEquals(DorctorIntroActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("doctorIdByTime"));
		assertEquals("1001-1A", ((DoctorPaibanInfo) detail.getSerializableExtra("panbanInfo")).getRegisterNo());
	}

	@Test
	public void countsZeroIsFullNegativeIsUnlimitedAndTheServerRefusesAFullSlot() throws Exception {
		storeLogin("zhangsan", "123456");
		MainApplication.getInstance().clearisHouse();
		// Bookings go to the family member's account, as the stored booking shows.
		MainApplication.getInstance().setmemberAccount("lisi");
		ListView list = (ListView) doctorList().findViewById(R.id.select_station_list);
		Dialog before = ShadowDialog.getLatestDialog();
		// Row 1 has 0 places, so the client refuses at once with a toast. The same latest dialog
		// before and after shows that no confirm dialog opened.
		row(list, 1).findViewById(R.id.bt_register).performClick();
		assertEquals("当日预约号已挂完，请预约其他时间。", lastToast());
		assertTrue(before == ShadowDialog.getLatestDialog());

		row(list, 2).findViewById(R.id.bt_register).performClick();
		dialogClick(R.id.custom_positiveButton);
		waitForHttp();
		assertEquals("预约挂号成功", lastToast());
		// A negative count means unlimited, so booking leaves it at -1 instead of counting down.
		assertEquals(-1, slot("1002-1A").get("resCount").getAsInt());
		assertEquals("lisi", lastBooking().get("account").getAsString());
		// Consumes this booking's notice Intent, so the assertNull at the end sees only starts
		// from the next booking.
		nextStarted();

		// Sets the slot to 0 on the server only after the list loaded it with places left. The
		// client still opens the dialog, the server refuses, nothing is stored and no notice
		// opens.
		slot("1001-1A").addProperty("resCount", 0);
		int stored = server.db.getAsJsonArray("bookings").size();
		row(list, 0).findViewById(R.id.bt_register).performClick();
		dialogClick(R.id.custom_positiveButton);
		waitForHttp();
		assertEquals("当日预约号已挂完，请预约其他时间。", lastToast());
		assertEquals(stored, server.db.getAsJsonArray("bookings").size());
		assertNull(nextStarted());
	}

	@Test
	public void byDoctorListsTheAreaDoctorsAndTheIntroBooksFromItsSchedule() throws Exception {
		storeLogin("zhangsan", "123456");
		// getRefreshableView gives the inner ListView, whose header offset the row helpers handle.
		ListView doctors = ((PullToRefreshListView) start(PreregistrationByDorctorActivity.class,
				new Intent(context, PreregistrationByDorctorActivity.class).putExtra("areaId", "1"))
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals("刘芳", rowText(doctors, 1, R.id.doctor_name));
		assertEquals("合作社区", rowText(doctors, 1, R.id.tv_address));
		clickRow(doctors, 0);
		Intent intro = nextStarted();
		assertEquals("1001", intro.getStringExtra("doctorIdByDoctor"));
		assertEquals("1", intro.getStringExtra("areaId"));

		DorctorIntroActivity screen = start(DorctorIntroActivity.class, intro);
		assertEquals("王建国", text(screen, R.id.doctornametv));
		assertEquals("主任医师", text(screen, R.id.jobtitletv));
		// Robolectric's shadow records which drawable resource each star image was created from,
		// which shows the rating: the fourth star filled and the fifth hollow.
		assertEquals(R.drawable.star_24px, shadowOf(((ImageView) screen.findViewById(R.id.img_star_04))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.star_hollow_24px, shadowOf(((ImageView) screen
				.findViewById(R.id.img_star_05)).getDrawable()).getCreatedFromResId());
		ListView schedule = (ListView) screen.findViewById(R.id.select_doctor_exlist);
		assertEquals(3, schedule.getCount());
		assertEquals("余号:50", rowText(schedule, 2, R.id.rescnt));

		// Row 1 of the schedule is full and only toasts; row 2 opens the confirm dialog.
		clickRow(schedule, 1);
		assertEquals("当日预约号已挂完，请预约其他时间。", lastToast());
		clickRow(schedule, 2);
		dialogClick(R.id.custom_positiveButton);
		waitForHttp();
		assertEquals("预约挂号成功", lastToast());
		// The second recorded his_reg.do call sends its request as JSON in the "json" parameter,
		// and its registerNo is row 2's slot.
		assertEquals("1001-3A", new Gson().fromJson(server.calls("his_reg.do").get(1).param("json"), JsonObject.class)
				.get("registerNo").getAsString());
		// Row 2's slot lies three days ahead.
		assertEquals(date(3), lastBooking().get("JZDay").getAsString());
		assertNext(TongZhiDanActivity.class, "doctorId", "1001", "areaId", "1");

		// The link to the doctor's evaluations passes the doctor id as "id".
		click(screen, R.id.checkevall);
		assertNext(FindStarByDoctorIdActivity.class, "id", "1001");
	}

	@Test
	public void introFromTheTimePathShowsTheSlotAndBooksItWithTheButton() throws Exception {
		storeLogin("zhangsan", "123456");
		ListView list = (ListView) doctorList().findViewById(R.id.select_station_list);
		// Opening the intro from a doctor-list row shows that row's slot in the by-time panel,
		// with its own book button.
		row(list, 2).findViewById(R.id.bt_check_detail).performClick();
		DorctorIntroActivity screen = start(DorctorIntroActivity.class, nextStarted());
		assertEquals("刘芳", text(screen, R.id.doctornametv));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bytimell).getVisibility());
		// Doctor 1002's slot has a negative count, so the panel shows the unlimited text.
		assertEquals("余号:不限约", text(screen, R.id.bytimerescnt));
		assertEquals("预约号:1002-1A", text(screen, R.id.bytimereno));
		click(screen, R.id.yuyuebtn);
		dialogClick(R.id.custom_positiveButton);
		waitForHttp();
		assertEquals("预约挂号成功", lastToast());
		assertEquals("1002", lastBooking().get("doctorId").getAsString());
		assertNext(TongZhiDanActivity.class, "doctorId", "1002", "hbTime", "上午");
	}

	@Test
	public void introOfAnUnknownDoctorShowsTheServersAnswer() throws Exception {
		// The server's message for an unknown doctor id is shown as the toast.
		start(DorctorIntroActivity.class, new Intent(context, DorctorIntroActivity.class)
				.putExtra("doctorIdByDoctor", "9999"));
		assertEquals("没有该医生的信息", lastToast());
	}
}
