/*
 * Fetches and shows a registration notice from medical_getNotice.do. The request carries each of
 * "doctorId", "areaId" and "hbTime" that the launching intent holds as a string. It also carries
 * the member's account when MainApplication's getIshouse is false. A good reply's "data" becomes a
 * PreTongzhidan, which show writes into the labelled text views. A parse failure is only logged;
 * an error reply or a failed request shows a toast.
 */
package com.ixnono.activity;

import android.content.Context;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.PreTongzhidan;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 预约通知单：用户最近一次预约的通知单
 */
public class TongZhiDanActivity extends BaseHealthActivity {

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_tongzhidan);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("预约通知单");
	}

	@Override
	protected void initializeViews() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Absent extras are skipped rather than sent as empty values; with only "areaId" set, a
		// single parameter goes out.
		for (String key : new String[] { "doctorId", "areaId", "hbTime" }) {
			if (getIntent().getStringExtra(key) != null) {
				nvps.add(new BasicNameValuePair(key, getIntent().getStringExtra(key)));
			}
		}
		// 为家庭成员预约时查成员的预约
		if (!MainApplication.getInstance().getIshouse()) {
			nvps.add(new BasicNameValuePair("account", MainApplication.getInstance().getmemberAccount()));
		}
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (AreaUtil.isRightData(responseInfo.result)) {
					try {
						// "data" is read as a string and parsed by Gson into a single notice
						// object.
						show(new Gson().fromJson(new JSONObject(responseInfo.result).getString("data"),
								PreTongzhidan.class));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ShowToast(AreaUtil.getErrorMsg(responseInfo.result));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowToast("网络连接失败");
			}

			@Override
			public Context getContext() {
				return TongZhiDanActivity.this;
			}
		}, "medical_getNotice.do", nvps);
	}

	/**
	 * Prefixes each field with its label, joins the visit day and the time with one space, and
	 * shows the top and alert messages as they arrived.
	 */
	private void show(PreTongzhidan notice) {
		((TextView) findViewById(R.id.tzd_top)).setText(notice.getTopMessage());
		((TextView) findViewById(R.id.tzd_doctor)).setText("医生：" + notice.getDoctor());
		((TextView) findViewById(R.id.tzd_dep)).setText("科室：" + notice.getDepName());
		((TextView) findViewById(R.id.tzd_day)).setText("就诊时间：" + notice.getJZDay() + " " + notice.getHbTime());
		((TextView) findViewById(R.id.tzd_type)).setText("挂号类型：" + notice.getType());
		((TextView) findViewById(R.id.tzd_tranflow)).setText("流水号：" + notice.getTranFlow());
		((TextView) findViewById(R.id.tzd_regtime)).setText("预约时间：" + notice.getRegTime());
		((TextView) findViewById(R.id.tzd_alert)).setText(notice.getAlertMessage());
	}
}
