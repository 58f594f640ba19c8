/*
 * Lists the user's registration and visit records from medical_getMedicalRecord.do through
 * YuyuelistAdapter. parse turns the reply's "data" into PreZGInfo rows, and returns an empty list
 * when the JSON is malformed. A record tagged 1 opens EvaluationJzActivity with the record and its
 * row index. When the result code is InterCirleP_requestCode, the returned "jz_pos" picks the row
 * whose star rating and evaluation text are updated in place.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.YuyuelistAdapter;
import com.ixnono.entity.PreZGInfo;
import com.ixnono.util.Server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约：用户的预约与就诊记录；已就诊的记录进入就诊评价，评价结果回填该行
 */
public class YuyueListActivity extends BaseListHealthActivity {
	private YuyuelistAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的预约");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new YuyuelistAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return "medical_getMedicalRecord.do";
	}

	/**
	 * Never returns null from a JSON error: a reply that cannot be read gives an empty list, so a
	 * refresh then hands the adapter no rows.
	 */
	private List<PreZGInfo> parse(String result) {
		try {
			return new Gson().fromJson(new JSONObject(result).getString("data"),
					new TypeToken<List<PreZGInfo>>() {
					}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<PreZGInfo>();
		}
	}

	@Override
	protected void refreashDataonSuccess(String responseInfo) {
		adapter.ClearAddData(parse(responseInfo));
	}

	@Override
	protected void moreDataSuccess(String responseInfo) {
		List<PreZGInfo> list = parse(responseInfo);
		// An empty page shows the toast; the addData call after it then appends nothing.
		if (list.isEmpty()) {
			ShowToast(ERROR_MORE_NO);
		}
		adapter.addData(list);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		PreZGInfo info = (PreZGInfo) parent.getItemAtPosition(position);
		// 已就诊的记录才有评价
		if (info.getTag() == 1) {
			Intent intent = new Intent(this, EvaluationJzActivity.class);
			intent.putExtra("EvaluationJz", info);
			// This index travels to the evaluation screen and must come back as "jz_pos" so
			// onActivityResult can find the same row.
			intent.putExtra("jz_pos", adapter.getData().indexOf(info));
			startActivityForResult(intent, Server.InterCirleP_requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Server.InterCirleP_requestCode) {
			// jz_pos is the index sent from onItemClick; it points at the same record only if the
			// rows have not been reloaded in the meantime.
			PreZGInfo info = adapter.getData().get(data.getIntExtra("jz_pos", -1));
			info.setStar(data.getStringExtra("jz_comment_man"));
			info.setEvaluateContent(data.getStringExtra("jz_comment"));
			// The row is redrawn from the changed object without a new request.
			adapter.notifyDataSetChanged();
		}
	}
}
