/*
 * Tests the family-member screens end to end: the family list, each member's archive hub and the
 * screens its grid opens, adding and removing members, and the household permission list. It also
 * builds three record adapters directly. The helpers read each row as its visible texts joined by
 * spaces, unwrap header adapters, and tap a row by its text to return the intent it started, so
 * most assertions compare plain strings. archives chains login, the family list and a tap on a
 * member into one step that later tests build on. Error paths cut the network by pointing the HTTP
 * proxy at port 1 and restore it with server.useAsProxy, or they replace a reply with
 * server.register. Expected strings and ids come from the server's seeded accounts and families.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.HealthFamilyActivity;
import com.ixnono.activity.HealthFamilyAddMemberActivity;
import com.ixnono.activity.HealthFamilyArchivesActivity;
import com.ixnono.activity.HealthFamilyHouseHoldPermissionActivity;
import com.ixnono.activity.HealthFamilyMemberValidateActivity;
import com.ixnono.activity.HealthFamilyOtherMeMberActivity;
import com.ixnono.activity.HealthFamilyPermissionActivity;
import com.ixnono.activity.IWillAskActivity;
import com.ixnono.activity.PersonalBasicActivity;
import com.ixnono.activity.PreRegistrationActivity;
import com.ixnono.custom.MainApplication;
import com.ixnono.custom.ImmuneAlarmAdapter;
import com.ixnono.custom.ZLyytxAdapter;
import com.ixnono.custom.ZlzdxxAdapter;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.ImmuneAlaram;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.YZInfo;
import com.ixnono.entity.ZDXXInfo;
import com.ixnono.record.TreatRecordActivityMod;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FamilyTest extends AppTestBase {

	// ---- helpers: rows as the lists show them, taps, the next screen ----

	/** The texts a view shows, joined by spaces (gone views left out). */
	private static String texts(View view) {
		// A view that is not VISIBLE contributes nothing, and neither do its children, so hidden
		// fields drop out of the joined text.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView gives its text as is, even when empty; the parent loop then skips the empty
		// string.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				if (!text.isEmpty()) {
					// Skips empty child texts and puts a space before every text but the first.
					// For example, children "a", a gone view, and "b" give "a b".
					sb.append(sb.length() == 0 ? "" : " ").append(text);
				}
			}
		}
		return sb.toString();
	}

	private static Adapter adapter(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// ListViews with headers or footers wrap their adapter in a HeaderViewListAdapter.
		// Unwrapping it makes position 0 the first data row.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(AdapterView<?> list, int position) {
		return adapter(list).getView(position, null, list);
	}

	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter(list).getCount(); i++) {
			// Every row ends with a newline, so an empty list gives "" and a single row "a b"
			// gives "a b\n".
			sb.append(texts(row(list, i))).append('\n');
		}
		return sb.toString();
	}

	/** Taps the row showing this text and gives the screen it starts. */
	private Intent tap(AdapterView<?> list, String text) throws Exception {
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = row(list, i);
			// Substring match, so the first row containing the text is the one tapped.
			if (texts(row).contains(text)) {
				// Passes the row view, its position, and that position again as the id.
				list.performItemClick(row, i, i);
				waitForHttp();
				// Returns null when the tap started nothing. Tests use this for entries that only
				// show a toast.
				return nextStarted();
			}
		}
		// fail throws an AssertionError listing every row, so the return below is never reached.
		fail("no row " + text + " in\n" + rows(list));
		return null;
	}

	private Intent clickFor(Activity activity, int id) throws Exception {
		click(activity, id);
		waitForHttp();
		return nextStarted();
	}

	private <T extends Activity> T startNext(Class<T> screen, Intent intent) throws Exception {
		// Checks that the intent targets the expected class before starting it, so a wrong route
		// fails here with both class names.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static AdapterView<?> list(Activity activity, int id) {
		return (AdapterView<?>) activity.findViewById(id);
	}

	/** Logs in, opens the family list and the archive hub of the member shown with this name. */
	private HealthFamilyArchivesActivity archives(String account, String password, String member) throws Exception {
		storeLogin(account, password);
		// Starts with an empty Intent; the screen uses the login stored just before.
		HealthFamilyActivity family = start(HealthFamilyActivity.class, new Intent());
		return startNext(HealthFamilyArchivesActivity.class, tap(list(family, R.id.health_family_listview), member));
	}

	private PersonalBasicActivity basics(Intent intent) throws Exception {
		return start(PersonalBasicActivity.class, intent);
	}

	/** Requests fail while the proxy points at a closed port; server.useAsProxy() ends it. */
	private static void serverDown() {
		// Changes only a JVM-wide property, so every later request in the process is sent to port
		// 1 until server.useAsProxy runs.
		System.setProperty("http.proxyPort", "1");
	}

	// ---- the main paths through the screens ----

	@Test
	public void familyListOpensTheArchiveHubAndItsRights() throws Exception {
		storeLogin("zhangsan", "123456");
		HealthFamilyActivity family = start(HealthFamilyActivity.class, new Intent());
		AdapterView<?> members = list(family, R.id.health_family_listview);
		// One family member. Each row joins name, relation, phone and ID card number.
		assertEquals("李四 配偶 13800000002 110101198509300022\n", rows(members));
		Intent intent = tap(members, "李四");
		assertEquals("lisi", ((FamilyMenberInfo) intent.getSerializableExtra("familyMenberInfo")).getAccount());
		HealthFamilyArchivesActivity hub = startNext(HealthFamilyArchivesActivity.class, intent);
		AdapterView<?> grid = list(hub, R.id.volgridView);
		// Five grid entries for this member; each one is tapped below in turn.
		assertEquals("基本信息\n诊疗记录\n预约挂号\n图文咨询\n免费记录\n", rows(grid));

		Intent basic = tap(grid, "基本信息");
		assertEquals(PersonalBasicActivity.class.getName(), basic.getComponent().getClassName());
		assertEquals("lisi", basic.getStringExtra("account"));
		Intent records = tap(grid, "诊疗记录");
		assertEquals(TreatRecordActivityMod.class.getName(), records.getComponent().getClassName());
		assertEquals("lisi", ((FamilyMenberInfo) records.getSerializableExtra("userInfo")).getAccount());
		Intent booking = tap(grid, "预约挂号");
		assertEquals(PreRegistrationActivity.class.getName(), booking.getComponent().getClassName());
		// Booking passes area id 1. It also records the member's account in MainApplication and
		// sets the household flag to false.
		assertEquals("1", booking.getStringExtra("areaId"));
		assertEquals("lisi", MainApplication.getInstance().getmemberAccount());
		assertFalse(MainApplication.getInstance().getIshouse());
		Intent ask = tap(grid, "图文咨询");
		assertEquals(IWillAskActivity.class.getName(), ask.getComponent().getClassName());
		// Consulting passes member id 102 as the int extra othermemberId, the key
		// ConsultationQuestionsTest uses when asking on a member's behalf.
		assertEquals(102, ask.getIntExtra("othermemberId", 0));
		// The last entry starts no screen, so tap returns null and a toast shows.
		assertNull(tap(grid, "免费记录"));
		assertEquals("暂未开放", lastToast());
	}

	@Test
	public void basicRecordShowsTheMembersFields() throws Exception {
		HealthFamilyArchivesActivity hub = archives("zhangsan", "123456", "李四");
		Intent intent = tap(list(hub, R.id.volgridView), "基本信息");
		PersonalBasicActivity basic = startNext(PersonalBasicActivity.class, intent);
		// The record request carries the member's account and code 2.
		assertEquals("lisi", server.calls("jkda.do").get(0).param("account"));
		assertEquals("2", server.calls("jkda.do").get(0).param("code"));
		assertEquals(View.VISIBLE, basic.findViewById(R.id.firstpage).getVisibility());
		// Compares every visible text under firstpage in layout order, so adding, hiding or
		// reordering a field changes this string.
		assertEquals("李四 1985-09-30 110101198509300022 - - 13800000002 - - 河北省保定市 城东路1号5栋302 合作社区居委会 "
				+ "合作社区卫生服务中心 2014-06-18 2014-06-18 14:00 周医生 合作社区 O型 阴性", texts(basic.findViewById(R.id.firstpage)));
		// The gender is shown as a drawable, and the shadow reports which resource id it was
		// created from.
		assertEquals(R.drawable.female, shadowOf(((ImageView) basic.findViewById(R.id.gender)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void treatmentRecordsListTheMembersRecords() throws Exception {
		HealthFamilyArchivesActivity hub = archives("zhangsan", "123456", "李四");
		Intent intent = tap(list(hub, R.id.volgridView), "诊疗记录");
		TreatRecordActivityMod records = startNext(TreatRecordActivityMod.class, intent);
		assertEquals("lisi", server.calls("jkda.do").get(0).param("account"));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// One record row: doctor, diagnosis, departments, then time.
		assertEquals("孙医生 缺铁性贫血 血液科 检验科 2015-01-08 09:00\n", rows(list));
	}

	@Test
	public void addAMemberAfterChoosingTheRelation() throws Exception {
		storeLogin("zhangsan", "123456");
		HealthFamilyActivity family = start(HealthFamilyActivity.class, new Intent());
		// the other members lead to the same validate screen
		HealthFamilyOtherMeMberActivity others = startNext(HealthFamilyOtherMeMberActivity.class,
				clickFor(family, R.id.health_family_other));
		// Picking a listed user leads to the validate screen, carrying that user as the
		// serializable userInfo.
		Intent validateOther = tap(list(others, R.id.health_family_other_listview), "王五");
		assertEquals(HealthFamilyMemberValidateActivity.class.getName(), validateOther.getComponent().getClassName());
		assertEquals("wangwu", ((UserInfo) validateOther.getSerializableExtra("userInfo")).getAccount());

		HealthFamilyAddMemberActivity add = startNext(HealthFamilyAddMemberActivity.class, clickFor(family, R.id.health_family_add));
		((EditText) add.findViewById(R.id.health_family_add_account)).setText("wangwu");
		HealthFamilyMemberValidateActivity validate = startNext(HealthFamilyMemberValidateActivity.class,
				clickFor(add, R.id.health_family_add_search));
		assertEquals("wangwu", text(validate, R.id.family_menber_validate_account));
		assertEquals("王五", text(validate, R.id.family_menber_validate_name));
		assertEquals("110101195001010033", text(validate, R.id.family_menber_validate_idcord));

		// Finishing before a relation is chosen only shows a toast and sends no request.
		click(validate, R.id.family_menber_validate_finish);
		assertEquals("请选择关系", lastToast());
		assertTrue(server.calls("family_saveRelation.do").isEmpty());

		click(validate, R.id.family_menber_validate_choose_relation);
		// The relation picker is a PopupWindow, and its list is reached through the latest popup
		// the application shadow saw.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> relations = (AdapterView<?>) popup.getContentView().findViewById(R.id.listView_area);
		assertEquals("父亲\n母亲\n配偶\n儿子\n女儿\n", rows(relations));
		// Tapping a relation closes the popup and fills the relation field. The intent that tap
		// returns is ignored.
		tap(relations, "父亲");
		assertFalse(popup.isShowing());
		assertEquals("父亲", text(validate, R.id.family_menber_validate_relation));

		Intent next = clickFor(validate, R.id.family_menber_validate_finish);
		assertEquals("添加成功", lastToast());
		// The chosen label is sent as the key father, together with member id 103.
		assertEquals("103", server.calls("family_saveRelation.do").get(0).param("memberId"));
		assertEquals("father", server.calls("family_saveRelation.do").get(0).param("relation"));
		// A successful save finishes all three screens in the chain and starts a fresh family
		// list.
		assertTrue(family.isFinishing() && add.isFinishing() && validate.isFinishing());
		HealthFamilyActivity again = startNext(HealthFamilyActivity.class, next);
		assertTrue(rows(list(again, R.id.health_family_listview)).contains("王五 父亲 13800000003 110101195001010033"));
	}

	@Test
	public void removeAMemberInEditMode() throws Exception {
		storeLogin("zhangsan", "123456");
		HealthFamilyActivity family = start(HealthFamilyActivity.class, new Intent());
		AdapterView<?> list = list(family, R.id.health_family_listview);
		// The remove button stays hidden until right_text switches the list to edit mode. A fresh
		// row is built after the switch to see the new state.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.family_menbers_remove).getVisibility());
		click(family, R.id.right_text);
		assertEquals("完成", text(family, R.id.right_text));
		View remove = row(list, 0).findViewById(R.id.family_menbers_remove);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		// Cancel closes the dialog without sending a request.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(server.calls("family_removeMember.do").isEmpty());
		remove.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定删除成员李四吗？", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		dialog.findViewById(R.id.sure).performClick();
		waitForHttp();
		assertFalse(dialog.isShowing());
		// Confirming removes member 102. The list becomes empty and the store's families array
		// drops to two entries.
		assertEquals("102", server.calls("family_removeMember.do").get(0).param("memberId"));
		assertEquals("", rows(list));
		assertEquals(2, server.db.getAsJsonArray("families").size());
	}

	@Test
	public void householdListOpensAUsersPermissions() throws Exception {
		storeLogin("zhangsan", "123456");
		HealthFamilyActivity family = start(HealthFamilyActivity.class, new Intent());
		HealthFamilyHouseHoldPermissionActivity household = startNext(HealthFamilyHouseHoldPermissionActivity.class,
				clickFor(family, R.id.health_family_household));
		AdapterView<?> list = list(household, R.id.health_household_listview);
		assertEquals("李四 13800000002\n王五 13800000003\n", rows(list));
		Intent intent = tap(list, "王五");
		// This screen's extra key is the lowercase userinfo, unlike the userInfo the validate
		// screen receives.
		assertEquals("wangwu", ((UserInfo) intent.getSerializableExtra("userinfo")).getAccount());
		assertEquals("王五 13800000003", text(startNext(HealthFamilyPermissionActivity.class, intent), R.id.plain_extras));
	}

	@Test
	public void recordAdaptersShowTheirRows() {
		Context context = RuntimeEnvironment.getApplication();
		Gson gson = new Gson();
		// Builds the adapters directly from Gson entities, with no screen or server. A null parent
		// is enough to inflate these rows.
		ZLyytxAdapter orders = new ZLyytxAdapter(Arrays.asList(gson.fromJson(
				"{kzys:'王医生',zxks:'内科',yznr:'硝苯地平 10mg'}", YZInfo.class)), context);
		assertEquals("王医生 内科 硝苯地平 10mg", texts(orders.getView(0, null, null)));
		// a row reused for an order without content shows none
		View reused = orders.getView(0, null, null);
		orders.setYzInfos(Arrays.asList(gson.fromJson("{kzys:'赵医生',zxks:'全科',yznr:''}", YZInfo.class)));
		assertEquals("赵医生 全科", texts(orders.getView(0, reused, null)));
		ZlzdxxAdapter diagnoses = new ZlzdxxAdapter(context);
		diagnoses.setZdxxInfos(Arrays.asList(gson.fromJson("{zdmc:'高血压',zdys:'王医生',zdsj:'2015-03-02'}", ZDXXInfo.class)));
		assertEquals("高血压 王医生 2015-03-02", texts(diagnoses.getView(0, null, null)));
		ImmuneAlarmAdapter alarms = new ImmuneAlarmAdapter(context,
				Arrays.asList(gson.fromJson("{date:'2015-06-01',vaccine:'乙肝疫苗'}", ImmuneAlaram.class)), true);
		// The true flag selects the overdue wording. setOutOfDate(false) switches the same entry
		// to the upcoming wording.
		assertEquals("您未于2015-06-01 注射乙肝疫苗", texts(alarms.getView(0, null, null)));
		alarms.setOutOfDate(false);
		assertEquals("请于2015-06-01 注射乙肝疫苗", texts(alarms.getView(0, null, null)));
	}

	// ---- rules, branches and error paths ----

	@Test
	public void archiveHubShowsTheMemberAndOnlyTheRightsHeld() throws Exception {
		// born forty years ago tomorrow: 39 until the birthday
		Calendar born = Calendar.getInstance();
		// Adding a day before subtracting forty years puts the birthday tomorrow, so the age shown
		// is 39.
		born.add(Calendar.DAY_OF_MONTH, 1);
		born.add(Calendar.YEAR, -40);
		// Writes the date with a zeroed time in the format the stored bornDate uses.
		server.user("zhangsan").addProperty("bornDate", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(born.getTime()));
		HealthFamilyArchivesActivity hub = archives("lisi", "654321", "张三");
		// Opening zhangsan's hub as lisi asks for member 101. Only two rights are held, so the
		// grid has two entries.
		assertEquals("101", server.calls("family_getMemberInfo.do").get(0).param("memberId"));
		assertEquals("基本信息\n诊疗记录\n", rows(list(hub, R.id.volgridView)));
		assertEquals("张三", text(hub, R.id.famliy_archives_name));
		assertEquals("39岁", text(hub, R.id.famliy_archives_age));
		assertEquals("110101198005120011", text(hub, R.id.famliy_archives_indentify));
	}

	@Test
	public void archiveHubWithoutRightsOrPhoneStillShowsTheMember() throws Exception {
		// wangwu holds no rights over zhangsan: the reply has no rightList
		HealthFamilyArchivesActivity hub = archives("wangwu", "111111", "张三");
		// A reply without rightList leaves the grid empty, but the member's details still load.
		assertEquals("", rows(list(hub, R.id.volgridView)));
		// the ID card number shows whether or not there is a phone number
		FamilyMenberInfo noPhone = new Gson().fromJson("{userId:101,account:'zhangsan',realName:'张三',idCard:'110101198005120011'}",
				FamilyMenberInfo.class);
		// Starts the hub directly with a member that has no phone number.
		hub = start(HealthFamilyArchivesActivity.class, new Intent().putExtra("familyMenberInfo", noPhone));
		assertEquals("110101198005120011", text(hub, R.id.famliy_archives_indentify));
	}

	@Test
	public void basicRecordOfTheUserWithoutAccountAndNotLoggedIn() throws Exception {
		// Not logged in: a message shows, with no reload button and no request sent.
		PersonalBasicActivity basic = basics(new Intent());
		assertEquals("你没有登录，请先登录", text(basic, R.id.refresh_tv));
		assertEquals(View.GONE, basic.findViewById(R.id.refresh_btn).getVisibility());
		assertTrue(server.calls("jkda.do").isEmpty());

		storeLogin("zhangsan", "123456");
		basic = basics(new Intent());
		// With no account extra, the request carries no account parameter and the record shown is
		// the logged-in user's.
		assertNull(server.calls("jkda.do").get(0).param("account"));
		assertEquals("张三", text(basic, R.id.name_tv));
		assertEquals("1980-05-12", text(basic, R.id.csrq_tv));
		assertEquals(R.drawable.male, shadowOf(((ImageView) basic.findViewById(R.id.gender)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void basicRecordShowsServerErrorsAndRetriesFailures() throws Exception {
		storeLogin("zhangsan", "123456");
		// An account without an archive shows the server's message and no reload button.
		PersonalBasicActivity basic = basics(new Intent().putExtra("account", "wangwu"));
		assertEquals("该账号暂无健康档案", text(basic, R.id.refresh_tv));
		assertEquals(View.GONE, basic.findViewById(R.id.refresh_btn).getVisibility());

		// With requests failing, the error text shows and firstpage stays hidden. After
		// useAsProxy, the reload button loads the record.
		serverDown();
		basic = basics(new Intent().putExtra("account", "lisi"));
		assertEquals("网络出错啦，请点击按钮重新加载", text(basic, R.id.refresh_tv));
		assertEquals(View.GONE, basic.findViewById(R.id.firstpage).getVisibility());
		server.useAsProxy();
		click(basic, R.id.refresh_btn);
		waitForHttp();
		assertEquals(View.VISIBLE, basic.findViewById(R.id.firstpage).getVisibility());
		assertEquals("李四", text(basic, R.id.name_tv));
	}

	@Test
	public void basicRecordThatIsNullShowsPlaceholders() throws Exception {
		storeLogin("zhangsan", "123456");
		// Replaces the jkda.do reply with a success carrying a null record. The page still shows,
		// with a placeholder name.
		server.register("jkda.do", true, request -> "{\"stateCode\":\"success\",\"jbxx\":null}");
		PersonalBasicActivity basic = basics(new Intent());
		assertEquals(View.VISIBLE, basic.findViewById(R.id.firstpage).getVisibility());
		assertEquals("- -", text(basic, R.id.name_tv));
	}

	@Test
	public void treatmentRecordsShowAtMostThreeDepartments() throws Exception {
		HealthFamilyArchivesActivity hub = archives("lisi", "654321", "张三");
		TreatRecordActivityMod records = startNext(TreatRecordActivityMod.class, tap(list(hub, R.id.volgridView), "诊疗记录"));
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Departments sit between diagnosis and time: three in the first row and one in the
		// second.
		assertEquals("王医生 高血压 内科 检验科 放射科 2015-03-02 10:00\n赵医生 感冒 全科 2014-11-20 15:30\n", rows(list));
	}

	@Test
	public void householdErrorAndRetry() throws Exception {
		storeLogin("lisi", "654321");
		HealthFamilyHouseHoldPermissionActivity household = start(HealthFamilyHouseHoldPermissionActivity.class, new Intent());
		// An account with no household members shows a message without a reload button.
		assertEquals("无成员信息！", text(household, R.id.refresh_tv));
		assertEquals(View.GONE, household.findViewById(R.id.refresh_btn).getVisibility());

		storeLogin("zhangsan", "123456");
		serverDown();
		household = start(HealthFamilyHouseHoldPermissionActivity.class, new Intent());
		assertEquals("网络出错了，点击重新加载", text(household, R.id.refresh_tv));
		server.useAsProxy();
		click(household, R.id.refresh_btn);
		waitForHttp();
		// After the retry the empty view is gone and both members are listed.
		assertEquals(View.GONE, household.findViewById(R.id.listview_empty).getVisibility());
		assertEquals("李四 13800000002\n王五 13800000003\n", rows(list(household, R.id.health_household_listview)));
	}

	@Test
	public void findingAnUnknownAccountSaysSo() throws Exception {
		storeLogin("zhangsan", "123456");
		HealthFamilyAddMemberActivity add = start(HealthFamilyAddMemberActivity.class, new Intent());
		((EditText) add.findViewById(R.id.health_family_add_account)).setText("nobody");
		// An unknown account starts no screen and only shows a toast.
		assertNull(clickFor(add, R.id.health_family_add_search));
		assertEquals("该账号不存在", lastToast());
	}
}
