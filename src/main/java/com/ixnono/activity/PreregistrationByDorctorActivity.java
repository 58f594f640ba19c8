/*
 * Lists the doctors of one area. The "areaId" string from the launching intent is read in
 * SetContentView and added to each refresh request for FUNC_GET_DOCTOR. Pull-from-start mode means
 * only refreshes load, so moreDataSuccess and the last-item hook are empty. A reply's "data" is
 * parsed into DoctorInfo rows. Tapping a doctor opens DorctorIntroActivity with that doctor's id
 * and the same area id.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnono.custom.DoctorListAdapter;
import com.ixnono.entity.DoctorInfo;
import com.ixnono.util.Server;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按医生预约：本社区的医生，点击进入医生介绍
 */
public class PreregistrationByDorctorActivity extends BaseListHealthActivity {
	private DoctorListAdapter adapter;
	/**
	 * Read once from the intent; it is used by both the request parameters and the click handler.
	 */
	private String areaId;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
		// A missing extra leaves areaId null, and that null is then sent as the parameter value.
		areaId = getIntent().getStringExtra("areaId");
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("按医生预约");
	}

	@Override
	protected PullToRefreshBase.Mode getMode() {
		return PullToRefreshBase.Mode.PULL_FROM_START;
	}

	@Override
	protected void setNewAdpater() {
		adapter = new DoctorListAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return Server.FUNC_GET_DOCTOR;
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("areaId", areaId));
		return nvps;
	}

	@Override
	protected void refreashDataonSuccess(String responseInfo) {
		try {
			// getString returns the "data" value as text, which Gson then parses as a JSON array
			// of doctors.
			List<DoctorInfo> doctors = new Gson().fromJson(new JSONObject(responseInfo).getString("data"),
					new TypeToken<List<DoctorInfo>>() {
					}.getType());
			adapter.setDoctorDatas(doctors);
		} catch (JSONException e) {
			// A malformed reply is only logged, and the adapter keeps its previous rows.
			e.printStackTrace();
		}
	}

	@Override
	protected void moreDataSuccess(String responseInfo) {
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		DoctorInfo doctor = (DoctorInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, DorctorIntroActivity.class);
		// The doctor's id travels under the key "doctorIdByDoctor", beside the area it was listed
		// for.
		intent.putExtra("doctorIdByDoctor", doctor.getDoctorId());
		intent.putExtra("areaId", areaId);
		startActivity(intent);
	}
}
