/*
 * Tests the consultation evaluation pieces: the list adapters for consultation records, visits,
 * evaluations and doctors, the two rating dialogs, and the whole flow from the user's question
 * list to the rating screen and back. Adapters get entities parsed by Gson from inline JSON, and
 * getView renders them into a detached FrameLayout on a plain Robolectric activity, so only each
 * row's text and callbacks are checked. The flow test starts the rating screen from the intent the
 * question list launched for a result. It then hands that result back to the list so the list
 * reloads and shows the new state.
 */
package com.ixnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnono.activity.ClickShow;
import com.ixnono.activity.EvaluationKeepActivity;
import com.ixnono.activity.HxQuestionListActivity;
import com.ixnono.custom.CheckEvaluateDailog;
import com.ixnono.custom.EvaluateDailog;
import com.ixnono.custom.EvaluateForAllDoctorsListAdapter;
import com.ixnono.custom.EvaluateListAdapter;
import com.ixnono.custom.EvaluationConsultAdapter;
import com.ixnono.custom.HXDoctorListAdapter;
import com.ixnono.entity.EvaListInfo;
import com.ixnono.entity.EvaluateInfo;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.entity.QuestionsRecordEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ConsultationEvaluateTest extends AppTestBase {
	/**
	 * JUnit builds a new test instance for each test, so every test gets its own blank activity to
	 * give adapters and dialogs a context and inflater; parent is only the container getView
	 * needs.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout parent = new FrameLayout(screen);
	private final Gson gson = new Gson();

	/**
	 * Delegates to the shared helper so views are read the same way as in the questions tests.
	 */
	private static String text(View view, int id) {
		return ConsultationQuestionsTest.text(view, id);
	}

	@Test
	public void evaluationConsultAdapterShowsTheStateAndTheServiceBeforeTheDoctor() {
		EvaluationConsultAdapter adapter = new EvaluationConsultAdapter(screen);
		// State 2 and state 4 map to different labels. The second record has serviceName and
		// replaceName, which take the doctor's place in the name field.
		adapter.addAllInfos(Arrays.asList(gson.fromJson(
				"[{'state':2,'doctor':'刘芳','ques_info':'发烧','befQuesTime':'03-03'},"
						+ "{'state':4,'doctor':'王建国','serviceName':'家庭医生服务','replaceName':'王五'}]",
				QuestionsRecordEntity[].class)));
		View first = adapter.getView(0, null, parent);
		assertEquals("待评价", text(first, R.id.state_tv));
		assertEquals("刘芳", text(first, R.id.quesnum_tv));
		assertEquals("发烧", text(first, R.id.ques_content));
		View second = adapter.getView(1, null, parent);
		assertEquals("查看评价", text(second, R.id.state_tv));
		// The service name is shown with the person the question was asked for, in place of the
		// doctor.
		assertEquals("家庭医生服务(代王五提问)", text(second, R.id.quesnum_tv));
	}

	@Test
	public void evaluateListAdapterLabelsEachVisitAndHandsTheRowBack() {
		final List<Integer> handed = new ArrayList<Integer>();
		// ClickShow supplies the inflater and receives row callbacks. Once both rows are built,
		// handed holds 0 and 1 without any click, so the adapter calls Myclick for each row as it
		// builds it.
		EvaluateListAdapter adapter = new EvaluateListAdapter(new ClickShow() {
			public LayoutInflater getLayoutInflater() {
				return screen.getLayoutInflater();
			}

			public void Myclick(int position, View view) {
				handed.add(position);
			}
		});
		// tag 1 labels the row's action as viewing the evaluation, tag 0 as giving one.
		adapter.setInfos(new ArrayList<EvaluateInfo>(Arrays.asList(gson.fromJson(
				"[{'doctorName':'王建国','evaDesc':'满意','jzDay':'2024-03-01','tag':1},{'doctorName':'刘芳','tag':0}]",
				EvaluateInfo[].class))));
		View first = adapter.getView(0, null, parent);
		assertEquals("王建国", text(first, R.id.doctorname));
		assertEquals("满意度：满意", text(first, R.id.tranflow));
		assertEquals("时间：2024-03-01", text(first, R.id.time));
		assertEquals("查看", text(first, R.id.evaluatetv));
		assertEquals("评价", text(adapter.getView(1, null, parent), R.id.evaluatetv));
		assertEquals(Arrays.asList(0, 1), handed);
	}

	@Test
	public void evaluateForAllDoctorsListAdapterShowsEachEvaluation() {
		EvaluateForAllDoctorsListAdapter adapter = new EvaluateForAllDoctorsListAdapter(screen);
		adapter.setAllEvas(new ArrayList<EvaListInfo>(Arrays.asList(gson.fromJson(
				"[{'evaTime':'2024-03-05','evaContent':'很耐心','evaDesc':'非常满意'}]", EvaListInfo[].class))));
		View row = adapter.getView(0, null, parent);
		assertEquals("2024-03-05", text(row, R.id.time));
		assertEquals("评价内容：很耐心", text(row, R.id.content));
		assertEquals("满意程度：非常满意", text(row, R.id.desc));
	}

	@Test
	public void adaptersBuiltOnAListShowItsRows() {
		// Adapters built from a list alone, with no activity or ClickShow, must still render their
		// rows.
		View visit = new EvaluateListAdapter(Arrays.asList(gson.fromJson("[{'doctorName':'王建国','tag':0}]",
				EvaluateInfo[].class))).getView(0, null, parent);
		assertEquals("王建国", text(visit, R.id.doctorname));
		View evaluation = new EvaluateForAllDoctorsListAdapter(Arrays.asList(gson.fromJson("[{'evaContent':'很耐心'}]",
				EvaListInfo[].class))).getView(0, null, parent);
		assertEquals("评价内容：很耐心", text(evaluation, R.id.content));
		// isOnline true shows the online label.
		View doctor = new HXDoctorListAdapter(Arrays.asList(gson.fromJson("[{'realname':'刘芳','isOnline':true}]",
				HxDoctorInfo[].class))).getView(0, null, parent);
		assertEquals("刘芳", text(doctor, R.id.docname));
		assertEquals("在线", text(doctor, R.id.tv_isOnline));
	}

	@Test
	public void evaluateDialogsTwoRowsActAsOneChoice() {
		final List<Integer> clicked = new ArrayList<Integer>();
		EvaluateDailog.Builder builder = new EvaluateDailog.Builder(screen).setPositiveButton("提交",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						clicked.add(which);
					}
				});
		EvaluateDailog dialog = builder.create();
		dialog.show();
		// The options sit in separate rows, so checking one must clear the other: choosing the
		// second unchecks the first and changes the chosen description.
		RadioButton very = (RadioButton) builder.getLayout().findViewById(R.id.feichang);
		very.performClick();
		assertEquals("非常满意", builder.getChoosedDesc());
		((RadioButton) builder.getLayout().findViewById(R.id.bumanyi)).performClick();
		assertEquals("不满意", builder.getChoosedDesc());
		assertFalse(very.isChecked());
		// No negative button was set, so it is hidden. Clicking the positive button reports
		// BUTTON_POSITIVE to its listener.
		assertEquals(View.GONE, builder.getLayout().findViewById(R.id.custom_negtiveButton).getVisibility());
		builder.getLayout().findViewById(R.id.custom_positiveButton).performClick();
		assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicked);
	}

	@Test
	public void checkEvaluateDialogsButtonCallsItsListener() {
		final List<DialogInterface> clicked = new ArrayList<DialogInterface>();
		// Each builder setter returns the builder, so title, content, description and button chain
		// before create.
		Dialog dialog = new CheckEvaluateDailog.Builder(screen).setTitle("查看评价").setCotent("很耐心").setDesc("满意")
				.setPositiveButton2("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						clicked.add(d);
					}
				}).create();
		dialog.show();
		assertEquals("很耐心", text(dialog.getWindow().getDecorView(), R.id.cotent));
		dialog.findViewById(R.id.custom_positiveButton2).performClick();
		assertEquals(1, clicked.size());
		// The listener receives the dialog itself, and the click also closes the dialog.
		assertSame(dialog, clicked.get(0));
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void aConsultationAwaitingRatingIsRatedAndThenShowsItsRating() throws Exception {
		storeLogin("zhangsan", "123456");
		// The question list is opened for the logged-in user. Row 3 awaits rating and opens the
		// rating screen for a result.
		HxQuestionListActivity mine = start(HxQuestionListActivity.class,
				new Intent(ConsultationQuestionsTest.APP, HxQuestionListActivity.class));
		ListView list = ConsultationQuestionsTest.list(mine);
		ConsultationQuestionsTest.clickRow(list, 3);
		ShadowActivity.IntentForResult next = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(EvaluationKeepActivity.class.getName(), next.intent.getComponent().getClassName());
		EvaluationKeepActivity rate = start(EvaluationKeepActivity.class, next.intent);
		assertEquals("刘芳", text(rate, R.id.top_title));
		assertEquals("孩子发烧38.5度怎么办？", text(rate, R.id.content));

		// Submitting without a satisfaction level is refused on the device with a toast and no
		// request.
		click(rate, R.id.right_text);
		assertEquals("请选择满意度", lastToast());
		assertTrue(server.calls("question_evaluateQuestionRecord.do").isEmpty());
		click(rate, R.id.layout_very_satafied);
		((EditText) rate.findViewById(R.id.evaluation)).setText("回复很及时");
		click(rate, R.id.right_text);
		waitForHttp();
		assertEquals("评价成功", lastToast());
		assertTrue(rate.isFinishing());
		// The stored evaluation holds question id 3, star 1 for the very satisfied choice, the
		// typed text and the service id.
		JsonObject stored = server.db.getAsJsonArray("consultEvaluations").get(0).getAsJsonObject();
		assertEquals(3, stored.get("qId").getAsInt());
		assertEquals(1, stored.get("star").getAsInt());
		assertEquals("回复很及时", stored.get("content").getAsString());
		assertEquals("202", stored.get("serviceId").getAsString());

		// The rating screen's result code and intent are delivered to the list through its shadow.
		// The list then reloads and row 3 shows the view label.
		shadowOf(mine).receiveResult(next.intent, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		waitForHttp();
		assertEquals("查看评价", text(ConsultationQuestionsTest.row(list, 3), R.id.state_tv));

		// The question is rated: a second rating is refused and can be retried.
		EvaluationKeepActivity again = start(EvaluationKeepActivity.class, next.intent);
		// The same intent starts a second rating, which the server refuses. The toast shows the
		// server's message, and the submit button takes a retry label.
		click(again, R.id.layout_general);
		click(again, R.id.right_text);
		waitForHttp();
		assertEquals("该咨询不能评价", lastToast());
		assertEquals("重新评价", text(again, R.id.right_text));
	}
}
