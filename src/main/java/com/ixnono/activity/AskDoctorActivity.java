/*
 * Sends the text typed into ask_content to the server when the title bar's 发送 is tapped, either as
 * a question or, in article mode, as a circle article. SetContentView fixes the mode before the
 * base class builds the title bar, whose title depends on it. A reply that AreaUtil accepts shows
 * a toast and closes the screen. A rejected reply shows its error message, and a network failure
 * asks the user to retry; in both cases the screen stays open.
 */
package com.ixnono.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我要提问: sends a question (for the family member handed as "othermemberId", if any); started
 * with "intercirl" = Server.InterCirle_ArticlePush it posts a circle article instead.
 */
public class AskDoctorActivity extends BaseHealthActivity {
	private boolean article;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_ask_doctor);
		// Set here rather than in initializeViews, because BaseHealthActivity calls SetContentView
		// before initializeTitleBar, which reads article.
		article = getIntent().getIntExtra("intercirl", 0) == Server.InterCirle_ArticlePush;
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle(article ? "发表文章" : "我要提问");
		titlBar.setRightText("发送");
		titlBar.setRightTextVisible(View.VISIBLE);
	}

	@Override
	protected void initializeViews() {
	}

	@Override
	protected void RightTextClick() {
		String content = ((EditText) findViewById(R.id.ask_content)).getText().toString();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		String func;
		if (article) {
			nvps.add(new BasicNameValuePair("content", content));
			func = Server.Func_Article_Push;
		} else {
			nvps.add(new BasicNameValuePair("ques_info", content));
			Serializable member = getIntent().getSerializableExtra("othermemberId");
			// Without a member extra, no othermemberId is sent at all. With one, the value sent is
			// the extra's string form.
			if (member != null) {
				nvps.add(new BasicNameValuePair("othermemberId", member + ""));
			}
			func = Server.Func_askDoctor;
		}
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (AreaUtil.isRightData(responseInfo.result)) {
					ShowToast("发送成功");
					finish();
				} else {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast("发送失败，请重新尝试");
			}

			@Override
			public Context getContext() {
				return AskDoctorActivity.this;
			}
		}, func, nvps);
	}
}
