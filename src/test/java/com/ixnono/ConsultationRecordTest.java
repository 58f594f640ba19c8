/*
 * Exercises one doctor's consultation record screen, reached from the doctor list. The screen
 * shows the doctor's header, a paged list of questions labelled by kind, and a link to the
 * doctor's ratings. The record helper runs the activity through setup and window focus before
 * waiting for HTTP. pullUp fakes a finger dragging the list's end to request the next page. Paging
 * is checked twice: first a pull with nothing new, then a pull after eight copies of a stored
 * question are appended to the server. The tall-screen qualifier keeps every row laid out, so the
 * list's end can be reached.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatRecordActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnono.activity.EvaluationKeepActivity;
import com.ixnono.activity.FindStarByDoctorIdActivity;
import com.ixnono.activity.HxQuestionListActivity;
import com.ixnono.activity.IWillAskActivity;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.Server;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A tall screen, so that the whole record shows and its end can be pulled. */
@Config(qualifiers = "h2000dp")
public class ConsultationRecordTest extends AppTestBase {

	private ChatRecordActivity record(String doctorId) throws Exception {
		// setup runs create, start and resume. Focus and the HTTP wait follow, so the returned
		// screen has loaded its record.
		ActivityController<ChatRecordActivity> controller = Robolectric.buildActivity(ChatRecordActivity.class,
				new Intent(ConsultationQuestionsTest.APP, ChatRecordActivity.class).putExtra("doctorId", doctorId)).setup();
		controller.windowFocusChanged(true);
		waitForHttp();
		return controller.get();
	}

	/** Drags the list up from its end, as a finger does to load more. */
	private void pullUp(ChatRecordActivity screen) throws Exception {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// Lets 100 ms of main-looper time pass, so the list settles before the gesture begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 600 up to 0 with one MOVE per value, 600 pixels in all. All
		// events share the time stamp t.
		int[] ys = { 600, 560, 500, 300, 0 };
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int y : ys) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		// Waits for the load the pull triggers before the caller checks rows or toasts.
		waitForHttp();
	}

	private static int question(ListView list, int index) {
		ConsultationQuestionsTest.clickRow(list, index);
		// This helper is static, so it reads the next started activity from the application shadow
		// directly.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		return ((QuestionsRecordEntity) next.getSerializableExtra("question")).getId();
	}

	@Test
	public void aDoctorOpensTheRecordWhichPagesAndOpensEachQuestion() throws Exception {
		IWillAskActivity doctors = start(IWillAskActivity.class, new Intent(ConsultationQuestionsTest.APP, IWillAskActivity.class));
		ConsultationQuestionsTest.clickRow(ConsultationQuestionsTest.list(doctors), 0);
		Intent next = nextStarted();
		assertEquals(ChatRecordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("doctorId"));

		ChatRecordActivity screen = record(next.getStringExtra("doctorId"));
		assertEquals("王建国", text(screen, R.id.top_title));
		assertEquals("主任医师", text(screen, R.id.chat_record_doctor_title));
		assertEquals("社区卫生服务中心", text(screen, R.id.chat_record_address));
		assertEquals(R.drawable.star_24px,
				shadowOf(((ImageView) screen.findViewById(R.id.img_star_05)).getDrawable()).getCreatedFromResId());
		ListView list = ConsultationQuestionsTest.list(screen);
		// Five questions, plus two non-data adapter entries.
		assertEquals(5, list.getAdapter().getCount() - 2);
		View first = ConsultationQuestionsTest.row(list, 0);
		assertEquals("医生咨询", ConsultationQuestionsTest.text(first, R.id.record_sort));
		// Row 1's label is hidden, while rows 0 and 3 show theirs.
		assertEquals(View.GONE, ConsultationQuestionsTest.row(list, 1).findViewById(R.id.record_sort).getVisibility());
		assertEquals("快速提问", ConsultationQuestionsTest.text(ConsultationQuestionsTest.row(list, 3), R.id.record_sort));
		// Tapping row 1 opens question id 5.
		assertEquals(5, question(list, 1));

		pullUp(screen);
		// The first pull finds nothing further, so a toast shows and the count stays at five.
		assertEquals("没有更多历史咨询信息！", lastToast());
		assertEquals(5, list.getAdapter().getCount() - 2);

		for (int id = 100; id < 108; id++) {
			// Adds eight copies of question 1 with ids 100 to 107. deepCopy leaves the seeded
			// entry itself unchanged.
			JsonObject added = server.db.getAsJsonArray("consultQuestions").get(1).getAsJsonObject().deepCopy();
			added.addProperty("id", id);
			server.db.getAsJsonArray("consultQuestions").add(added);
		}
		pullUp(screen);
		// The third call to the record endpoint carries page index 2.
		assertEquals("2", server.calls("consult_getQuestionsRecord_c.do").get(2).param("index"));
		// The list grows by three to eight rows. Rows 1 and 7 open questions 5 and 1, so the
		// earlier rows keep their positions.
		assertEquals(8, list.getAdapter().getCount() - 2);
		assertEquals(5, question(list, 1));
		assertEquals(1, question(list, 7));

		// The star layout opens the rating screen and passes the doctor id under the key id, not
		// doctorId.
		screen.findViewById(R.id.layout_star).performClick();
		Intent stars = nextStarted();
		assertEquals(FindStarByDoctorIdActivity.class.getName(), stars.getComponent().getClassName());
		assertEquals("201", stars.getStringExtra("id"));
	}

	@Test
	public void aDoctorWithoutQuestionsShowsNoHistory() throws Exception {
		// Doctor 203 has no questions in the store. The list's empty view shows a message and
		// hides its reload button.
		ChatRecordActivity screen = record("203");
		assertEquals("陈明", text(screen, R.id.chat_record_doctor_name));
		ListView list = ConsultationQuestionsTest.list(screen);
		TextView empty = (TextView) list.getEmptyView().findViewById(R.id.refresh_tv);
		assertEquals("没有历史咨询信息！", empty.getText().toString());
		assertEquals(View.GONE, list.getEmptyView().findViewById(R.id.refresh_btn).getVisibility());
	}
}
