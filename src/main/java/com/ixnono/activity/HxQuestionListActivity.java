/*
 * Shows the user's consultation questions in a paged list, filling the hooks of
 * BaseListHealthActivity: the adapter, the Func_getAllQuestions URL and the two reply handlers. A
 * refresh replaces the rows, and a further page appends to them. Both handlers parse the reply's
 * "data" array with questions. A tapped question opens the evaluation or the chat screen for a
 * result, so that a returned InterCirleP_requestCode reloads the list.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.HxQuestionAdapter;
import com.ixnono.entity.QuestionsRecordEntity;
import com.ixnono.util.Server;

import java.util.List;

/**
 * 我的咨询: the user's questions; a question opens its consultation, one 待评价 its evaluation.
 */
public class HxQuestionListActivity extends BaseListHealthActivity {
	private HxQuestionAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的咨询");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new HxQuestionAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return Server.Func_getAllQuestions;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		adapter.addClearQuestion(questions(result));
	}

	@Override
	protected void moreDataSuccess(String result) {
		List<QuestionsRecordEntity> list = questions(result);
		// An empty page means there is nothing more to load: the rows stay as they are and only
		// the toast appears.
		if (list.size() > 0) {
			adapter.addAllInfos(list);
		} else {
			ShowToast(ERROR_MORE_NO);
		}
	}

	/**
	 * Reads the top-level "data" array of the JSON reply into question records, and is shared by
	 * the refresh and more handlers.
	 */
	private static List<QuestionsRecordEntity> questions(String result) {
		return new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
				new TypeToken<List<QuestionsRecordEntity>>() {
				}.getType());
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuestionsRecordEntity question = (QuestionsRecordEntity) parent.getItemAtPosition(position);
		// State 2 goes to EvaluationKeepActivity; every other state, for example 0 or 1, opens
		// ChatActivity with the same "question" extra.
		Intent intent = new Intent(this, question.getState() == 2 ? EvaluationKeepActivity.class : ChatActivity.class);
		intent.putExtra("question", question);
		// Both targets share this request code; onActivityResult checks only the result code.
		startActivityForResult(intent, Server.InterCirleP_requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An evaluation answers with this code: the list shows the question's new state.
		if (resultCode == Server.InterCirleP_requestCode) {
			refreshData();
		}
	}

	/**
	 * Left empty: reaching the last row starts no load here.
	 */
	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}
}
