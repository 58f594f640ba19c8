/*
 * Shows a paged list of evaluations for the doctor whose id arrives in the "id" extra, filling in
 * the base list activity's hooks. Refresh and load-more both post doctorId, index and pageSize to
 * evaluate_getDoctorEvalute.do, taking index and size from the base class. PareFormData turns each
 * reply into EvalutionInfo items; a refresh replaces the adapter rows and load-more appends them.
 */
package com.ixnono.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.navisdk.util.common.StringUtils;
import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.EvaluationAdapter;
import com.ixnono.entity.EvalutionInfo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生评价列表界面
 * 
 */
public class FindStarByDoctorIdActivity extends BaseListHealthActivity {
	private EvaluationAdapter mAdapter;
	private List<EvalutionInfo> list;
	private String doctorId;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void setNewAdpater() {
		mAdapter = new EvaluationAdapter(this);
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	@Override
	protected String getUrl() {
		return "evaluate_getDoctorEvalute.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// doctorId + "" sends the text "null" when the extra was absent.
		nvps.add(new BasicNameValuePair("doctorId", doctorId + ""));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		list = PareFormData(result);
		// An empty or unparsable refresh leaves the previous rows in place instead of clearing
		// them.
		if (list != null && list.size() > 0) {
			mAdapter.ClearaddData(list);
		}
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("doctorId", doctorId + ""));
		nvps.add(new BasicNameValuePair("index", index + ""));
		nvps.add(new BasicNameValuePair("pageSize", size + ""));
		return nvps;
	}

	@Override
	protected void moreDataSuccess(String result) {
		list = PareFormData(result);
		if (list != null && list.size() > 0) {
			mAdapter.addData(list);
		} else {
			// An empty or unparsable page is treated as the end of the list.
			ShowToast("数据加载完成");
		}
	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}

	/*
	 * 解析数据的方法
	 */
	private List<EvalutionInfo> PareFormData(String result) {
		// When data is empty or the JSON fails, this returns null.
		try {
			JSONObject json = new JSONObject(result);
			String list_msg = json.getString("data");
			if (StringUtils.isNotEmpty(list_msg)) {
				Gson gson = new Gson();
				return gson.fromJson(list_msg,
						new TypeToken<List<EvalutionInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {

	}

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
		// Both parameter builders read this id.
		doctorId = getIntent().getStringExtra("id");
		Log.e("doctorID", "doctorID:" + doctorId);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("医生评价");
	}

}
