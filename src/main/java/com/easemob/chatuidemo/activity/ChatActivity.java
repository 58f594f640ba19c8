/*
 * Shows one question record taken from the intent as a titled page. The title bar names the
 * service when the record has a non-empty service name and the doctor otherwise. The body shows
 * the question text on one line and its time on the next, replacing the base screen's list of
 * extras.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.activity.BaseHealthActivity;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.QuestionsRecordEntity;

/**
 * 咨询: the question handed as "question", under the doctor's or the service's name.
 */
public class ChatActivity extends BaseHealthActivity {
	private QuestionsRecordEntity question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because that call runs initializeTitleBar and
		// initializeViews, and both dereference question.
		question = (QuestionsRecordEntity) getIntent().getSerializableExtra("question");
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initializeTitleBar() {
		boolean service = question.getServiceName() != null && !question.getServiceName().equals("");
		titlBar.setTitle(service ? question.getServiceName() : question.getDoctor());
	}

	@Override
	protected void initializeViews() {
		((TextView) findViewById(R.id.plain_extras)).setText(question.getQues_info() + "\n" + question.getBefQuesTime());
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
