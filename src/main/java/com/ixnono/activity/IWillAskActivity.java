/*
 * Lists the doctors available for consultation from Func_getDoctorList. The mode allows pulling
 * from the start only, so a load always replaces the list, and moreDataSuccess and the last-item
 * hook do nothing. A refresh swaps the adapter's doctors for the reply's "data" array. Tapping a
 * doctor opens ChatRecordActivity for that doctor, and the 提问 title-bar text opens
 * AskDoctorActivity with every extra this screen was started with.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.chatuidemo.activity.ChatRecordActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnono.custom.HXDoctorListAdapter;
import com.ixnono.entity.HxDoctorInfo;
import com.ixnono.util.Server;

import java.util.List;

/**
 * 我要咨询: the doctors to consult, for the user or for the family member handed as
 * "othermemberId"; a doctor opens the doctor's consultation record, 提问 asks a question.
 */
public class IWillAskActivity extends BaseListHealthActivity implements ClickShow {
	private HXDoctorListAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我要咨询");
		titlBar.setRightText("提问");
		titlBar.setRightTextVisible(View.VISIBLE);
	}

	@Override
	protected PullToRefreshBase.Mode getMode() {
		return PullToRefreshBase.Mode.PULL_FROM_START;
	}

	@Override
	protected void setNewAdpater() {
		// The activity is passed both as context and as the ClickShow listener, whose Myclick is
		// empty, so clicks reported through it have no effect.
		adapter = new HXDoctorListAdapter(this, this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return Server.Func_getDoctorList;
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		// The "data" element is handed to Gson as a JsonElement and becomes a list of
		// HxDoctorInfo.
		List<HxDoctorInfo> doctors = new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
				new TypeToken<List<HxDoctorInfo>>() {
				}.getType());
		adapter.ClearaddAllInfos(doctors);
	}

	@Override
	protected void moreDataSuccess(String result) {
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		HxDoctorInfo doctor = (HxDoctorInfo) parent.getItemAtPosition(position);
		// Appending "" turns the numeric id into a String, the type the "doctorId" extra is sent
		// as.
		startActivity(new Intent(this, ChatRecordActivity.class).putExtra("doctorId", doctor.getId() + ""));
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected void RightTextClick() {
		// putExtras copies every extra of this screen's intent, so a handed "othermemberId"
		// reaches the question screen unchanged.
		startActivity(new Intent(this, AskDoctorActivity.class).putExtras(getIntent()));
	}

	@Override
	public void Myclick(int position, View view) {
	}
}
