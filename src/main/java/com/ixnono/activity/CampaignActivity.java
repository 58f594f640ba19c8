/*
 * Shows campaigns in the paged pull-to-refresh list from activity_list.do and opens a detail
 * screen for a tapped row. The reply's "data" array is parsed with Gson into Campaign objects. A
 * refresh replaces the adapter's rows, and a load-more appends them. The detail screen is chosen
 * from the status text shown in the tapped row, not from a field of the campaign.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.CampaignListAdapter;
import com.ixnono.entity.Campaign;

import java.util.Arrays;
import java.util.List;

/**
 * 活动: the campaigns. An ended one opens CampaignDetailsEndActivity; any other opens
 * CampaignDetailsActivity with its status label as "text" and, as "isend", 0 未开始, 1 进行中 (open
 * for enrolment), 2 已截止 or 3 已取消.
 */
public class CampaignActivity extends BaseListHealthActivity {
	/**
	 * A status's position in this list becomes the "isend" value sent, so reordering the list
	 * changes the codes.
	 */
	private static final List<String> STATUSES = Arrays.asList("未开始", "进行中", "已截止", "已取消");
	private CampaignListAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("活动");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new CampaignListAdapter(this);
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return "activity_list.do";
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		adapter.clearData();
		adapter.addCampaign(campaigns(result));
	}

	@Override
	protected void moreDataSuccess(String result) {
		List<Campaign> list = campaigns(result);
		// An empty page adds nothing and tells the user there is no more to load.
		if (list.size() > 0) {
			adapter.addCampaign(list);
		} else {
			ShowToast(ERROR_MORE_NO);
		}
	}

	private static List<Campaign> campaigns(String result) {
		return new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
				new TypeToken<List<Campaign>>() {
				}.getType());
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the status that the adapter bound into this row's view.
		String text = ((TextView) view.findViewById(R.id.campaign_listview_status)).getText().toString();
		Intent intent;
		if (text.equals("已结束")) {
			intent = new Intent(this, CampaignDetailsEndActivity.class);
		} else {
			intent = new Intent(this, CampaignDetailsActivity.class);
			// Any status text other than 已结束 that is not in STATUSES gives indexOf's -1.
			intent.putExtra("isend", STATUSES.indexOf(text));
			intent.putExtra("text", text);
		}
		intent.putExtra("campaign", (Campaign) parent.getItemAtPosition(position));
		startActivity(intent);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}
}
