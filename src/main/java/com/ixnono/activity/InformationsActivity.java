/*
 * Shows the full text of one information item. onCreate reads a serialized Information from the
 * intent extra "infor". initWebView sets the title bar and configures the WebView, then initData
 * posts the item id to "info.do" through Server.getData. The callback passes the returned HTML to
 * PareData, which renders it in the WebView. When the extra is absent, no request is made and the
 * title bar is left unset. Analytics sessions are opened and closed in onResume and onPause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.Information;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 资讯的详情~
 * 
 */
public class InformationsActivity extends Activity {

	private WebView web;
	private WebSettings settings;
	private PhrHttpRequestCallBack<String> callback;
	private String content;
	private ImageButton imageBtn ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodetai);
		Information infor = (Information) getIntent().getSerializableExtra(
				"infor");
		if (infor != null) {
			String inforId = infor.getInfoId();
			Log.e("infor", inforId);
			// Everything after this, including the title bar and its back button, happens only
			// when an item was passed in.
			initWebView(inforId);
		}
	}

	/**
	 * 初始化web页面的属性~
	 * @param inforId
	 */

	private void initWebView(String inforId) {
		// A String argument selects the setTitle(String) overload below, not
		// Activity.setTitle(CharSequence), so this fills the custom top bar and wires its back
		// button.
		setTitle("资讯详情");

		web = (WebView) findViewById(R.id.webView_area);
		WebSettings webSettings = web.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// 是否支持HTML的“window.open()”
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(false);
		webSettings
				.setBlockNetworkImage(false);
		// The request is sent only after web is assigned, because PareData writes into it from the
		// callback.
		initData(inforId);
	}

	private void initData(String infoId) {
		List<NameValuePair> nvps = new ArrayList<>();
		// A null id becomes the text "null" here rather than a missing parameter.
		nvps.add(new BasicNameValuePair("infoId","" + infoId));
		callback = new PhrHttpRequestCallBack<String>() {
			public void onStart() {
				super.onStart();
			}
			
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				Log.e("innformation", "" + responseInfo.result);
				// A null body loads nothing, and failures go only to the base callback, so on
				// error the page stays blank.
				if (responseInfo.result != null) 
					PareData(responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String message) {
				super.onFailure(error, message);

			}

			@Override
			public Context getContext() {
				return InformationsActivity.this;
			}

		};
		Server.getData(callback, "info.do", nvps);

	}

	/**
	 * Every "<img" tag gains a full-width style, so images scale to the screen width. For example,
	 * "<img src='a.png'>" becomes "<img style='width:100%;height:auto' src='a.png'>".
	 */
	private void PareData(String result) {
		web.loadDataWithBaseURL(null,
				result.replace("<img", "<img style='width:100%;height:auto'"),
				"text/html", "utf-8", null);
	}

	/**
	 * 设置页面的头标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the slide animations on the way out instead of the default transition.
				InformationsActivity.this.finish();
				InformationsActivity.this.overridePendingTransition(
						R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
