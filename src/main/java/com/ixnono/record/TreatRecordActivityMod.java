/*
 * Fills in BaseListHealthActivity's hooks for a pull-to-refresh list of treatment records: the
 * layout, title, adapter and endpoint. Each request adds jkda.do's code and the member's account,
 * then passes the list on to the base class's setRefreasnvps. Each reply's "zljl" array is parsed
 * into ZLJLResponse items. A refresh replaces the adapter's rows and a load-more appends to them.
 * Tapping a row or reaching the last row does nothing on this screen.
 */
package com.ixnono.record;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.activity.BaseListHealthActivity;
import com.ixnono.custom.ZLJLAdapter;
import com.ixnono.entity.FamilyMenberInfo;
import com.ixnono.entity.ZLJLResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 诊疗记录: a family member's ("userInfo") treatment records, page by page.
 */
public class TreatRecordActivityMod extends BaseListHealthActivity {

	private ZLJLAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("诊疗记录");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new ZLJLAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return "jkda.do";
	}

	/** jkda.do's code "3" is the records of the member's account. */
	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("code", "3"));
		// The member comes from the "userInfo" extra. If the extra is missing, this throws
		// NullPointerException; if it holds another type, it throws ClassCastException.
		nvps.add(new BasicNameValuePair("account",
				((FamilyMenberInfo) getIntent().getSerializableExtra("userInfo")).getAccount()));
		return super.setRefreasnvps(nvps);
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		return setRefreasnvps(nvps);
	}

	@Override
	protected void refreashDataonSuccess(String responseInfo) {
		adapter.setZljlResponses(records(responseInfo));
	}

	@Override
	protected void moreDataSuccess(String responseInfo) {
		adapter.addZljlResponse(records(responseInfo));
	}

	private List<ZLJLResponse> records(String result) {
		try {
			// "zljl" is read as a string and then parsed again by Gson into a list. A reply
			// without it, or with malformed JSON, ends in the catch.
			return new Gson().fromJson(new JSONObject(result).getString("zljl"), new TypeToken<List<ZLJLResponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// On failure an empty list goes to the adapter, not an exception. A bad reply then
			// leaves a refresh with no rows and makes a load-more add none.
			return new ArrayList<ZLJLResponse>();
		}
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}
}
