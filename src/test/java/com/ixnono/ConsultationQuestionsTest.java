/*
 * Drives the consultation screens under Robolectric against the test server's JSON store: a
 * logged-in user's question list, the doctor list, and the ask screen in both its question mode
 * and its circle-article mode. The static helpers reach the inner list of a PullToRefreshListView
 * and shift row indices past header views, so tests count only data rows. ConsultationRecordTest
 * reuses these helpers. Each test starts a screen, asserts on the rendered rows, and then either
 * follows the intent it launched or inspects what the server stored. Counts and ids in the
 * assertions come from the store's seed data, so changing that data moves these numbers.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.AskDoctorActivity;
import com.ixnono.activity.HxQuestionListActivity;
import com.ixnono.activity.IWillAskActivity;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.Server;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConsultationQuestionsTest extends AppTestBase {
	/**
	 * Application context used as the package for explicit intents here and in
	 * ConsultationRecordTest.
	 */
	static final Context APP = RuntimeEnvironment.getApplication();

	static ListView list(Activity activity) {
		// The pull-to-refresh wrapper is not itself a ListView. getRefreshableView returns the
		// inner list, whose adapter holds the rows together with any header and footer views.
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The row the list shows at this index (headers not counted). */
	static View row(ListView list, int index) {
		// A null convertView makes the adapter inflate a fresh row on each call. Index 0 maps to
		// adapter position getHeaderViewsCount().
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void clickRow(ListView list, int index) {
		// Applies the same header offset as row, so clicking index i opens the item that row(list,
		// i) shows.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
	}

	private JsonObject lastQuestion() {
		// Takes the last element of consultQuestions, which is where the tests expect a newly sent
		// question to be appended. It throws if the array is empty.
		return server.db.getAsJsonArray("consultQuestions").get(server.db.getAsJsonArray("consultQuestions").size() - 1)
				.getAsJsonObject();
	}

	@Test
	public void myQuestionsShowTheirStatesAndUnreadCountsAndOpenTheQuestion() throws Exception {
		// The login is stored before the screen starts, because the list loads that user's
		// questions.
		storeLogin("zhangsan", "123456");
		HxQuestionListActivity screen = start(HxQuestionListActivity.class, new Intent(APP, HxQuestionListActivity.class));
		ListView list = list(screen);
		String[] states = { "已关闭", "查看评价", "进行中", "待评价", "进行中", "未回答" };
		String[] titles = { "快速提问(代王五提问)", "王建国", "家庭医生服务", "刘芳", "王建国", "快速提问" };
		// Counts data rows by subtracting header and footer views from the adapter count. States
		// and titles are then checked in the server's order.
		assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(states[i], text(row(list, i), R.id.state_tv));
			assertEquals(titles[i], text(row(list, i), R.id.quesnum_tv));
		}
		// Row 2 shows an unread badge of one. Row 4's badge is visible and row 5 has none.
		assertEquals("1", text(row(list, 2), R.id.unread_msg_number));
		assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.unread_msg_number).getVisibility());
		assertEquals(View.GONE, row(list, 5).findViewById(R.id.unread_msg_number).getVisibility());

		clickRow(list, 4);
		Intent next = nextStarted();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		// Row 4 carries question id 2 in the serializable extra. The chat screen reads it to show
		// the title and the question text, joined to its time by a newline.
		assertEquals(2, ((QuestionsRecordEntity) next.getSerializableExtra("question")).getId());
		ChatActivity chat = start(ChatActivity.class, next);
		assertEquals("王建国", text(chat, R.id.top_title));
		assertEquals("血压150/95要吃药吗？\n2024-03-02 10:00", text(chat, R.id.plain_extras));
	}

	@Test
	public void theDoctorListShowsEachDoctor() throws Exception {
		IWillAskActivity screen = start(IWillAskActivity.class, new Intent(APP, IWillAskActivity.class));
		ListView list = list(screen);
		View first = row(list, 0);
		assertEquals("王建国", text(first, R.id.docname));
		assertEquals("主任医师", text(first, R.id.title));
		assertEquals("社区卫生服务中心", text(first, R.id.hospital));
		assertEquals("在线", text(first, R.id.tv_isOnline));
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_star_05).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.img_star_06).getVisibility());
		View second = row(list, 1);
		assertEquals("离线", text(second, R.id.tv_isOnline));
		assertEquals(View.VISIBLE, second.findViewById(R.id.img_star_03).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.img_star_04).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.img_star_07).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.img_star_08).getVisibility());
	}

	@Test
	public void aQuestionAskedForAMemberShowsInMyQuestions() throws Exception {
		storeLogin("zhangsan", "123456");
		IWillAskActivity doctors = start(IWillAskActivity.class,
				new Intent(APP, IWillAskActivity.class).putExtra("othermemberId", 103));
		// The doctor list was opened with othermemberId 103, and right_text leads to the ask
		// screen. The member id has to carry through so the stored question and its row title show
		// it was asked on that member's behalf.
		click(doctors, R.id.right_text);
		Intent next = nextStarted();
		assertEquals(AskDoctorActivity.class.getName(), next.getComponent().getClassName());
		AskDoctorActivity ask = start(AskDoctorActivity.class, next);
		((TextView) ask.findViewById(R.id.ask_content)).setText("晚上睡不着怎么办？");
		click(ask, R.id.right_text);
		waitForHttp();
		assertEquals("发送成功", lastToast());
		// The ask screen finishes itself after a successful send.
		assertTrue(ask.isFinishing());
		JsonObject stored = lastQuestion();
		// The stored question keeps uid 101 of the logged-in account and doctor id 201 as a
		// string.
		assertEquals(101, stored.get("uid").getAsInt());
		assertEquals("201", stored.get("doctorid").getAsString());

		HxQuestionListActivity mine = start(HxQuestionListActivity.class, new Intent(APP, HxQuestionListActivity.class));
		View row = row(list(mine), 0);
		assertEquals("晚上睡不着怎么办？", text(row, R.id.ques_content));
		assertEquals("快速提问(代王五提问)", text(row, R.id.quesnum_tv));
		assertEquals("未回答", text(row, R.id.state_tv));
	}

	@Test
	public void anEmptyQuestionIsRefusedAndTheCircleVariantPostsAnArticle() throws Exception {
		storeLogin("zhangsan", "123456");
		AskDoctorActivity ask = start(AskDoctorActivity.class, new Intent(APP, AskDoctorActivity.class));
		// Sending with an empty content field shows a toast and keeps the screen open. The store
		// still holds its seven seeded questions.
		click(ask, R.id.right_text);
		waitForHttp();
		assertEquals("问题内容不能为空", lastToast());
		assertFalse(ask.isFinishing());
		assertEquals(7, server.db.getAsJsonArray("consultQuestions").size());

		// with no doctor online the question waits for one
		for (JsonElement doctor : server.db.getAsJsonArray("consultDoctors")) {
			// Marks every doctor in the store offline, so the next question is saved with state 0.
			doctor.getAsJsonObject().addProperty("isOnline", false);
		}
		((TextView) ask.findViewById(R.id.ask_content)).setText("头疼");
		click(ask, R.id.right_text);
		waitForHttp();
		assertEquals("发送成功", lastToast());
		assertEquals("头疼", lastQuestion().get("ques_info").getAsString());
		assertEquals(0, lastQuestion().get("state").getAsInt());

		AskDoctorActivity post = start(AskDoctorActivity.class,
				new Intent(APP, AskDoctorActivity.class).putExtra("intercirl", Server.InterCirle_ArticlePush));
		assertEquals("发表文章", text(post, R.id.top_title));
		((TextView) post.findViewById(R.id.ask_content)).setText("今天去爬山了");
		click(post, R.id.right_text);
		waitForHttp();
		assertEquals("发送成功", lastToast());
		// The new article is read at index 1, after the seeded entry at index 0.
		JsonObject article = server.db.getAsJsonArray("circlePosts").get(1).getAsJsonObject();
		assertEquals("今天去爬山了", article.get("content").getAsString());
		assertEquals("张三", article.get("user").getAsString());
		// Exactly two calls reach saveOrupdateQuestionsRecord.do across the three sends in this
		// test.
		assertEquals(2, server.calls("saveOrupdateQuestionsRecord.do").size());
	}
}
