/*
 * Lists the comments on one campaign, paged from activityAppraise_list.do, using the campaign id
 * taken from the intent. Rows come from an ArrayAdapter subclass that fills in the user name,
 * content and time. A refresh clears and refills it, and a load-more appends the next page. A
 * tapped comment is passed on as the comment object together with its id as "appraiseId".
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.CampaignReplys;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动评论: the comments on a campaign ("activityId"); a comment opens its replies in
 * CampaignReplyDetailActivity.
 */
public class CampaignCommentActivity extends BaseListHealthActivity {
	private ArrayAdapter<CampaignReplys> adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.activity_yuyuelist);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("活动评论");
	}

	@Override
	protected void setNewAdpater() {
		adapter = new ArrayAdapter<CampaignReplys>(this, R.layout.reply_list_item) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.reply_list_item, null);
					// Hidden only when a row is first inflated. Recycled rows stay hidden because
					// this adapter never shows the view again.
					view.findViewById(R.id.tv_user_reply).setVisibility(View.GONE);
				}
				CampaignReplys comment = getItem(position);
				((TextView) view.findViewById(R.id.tv_user_name)).setText(comment.getUser());
				((TextView) view.findViewById(R.id.tv_user_comment)).setText(comment.getContent());
				((TextView) view.findViewById(R.id.time_tv)).setText(comment.getAppraiseBeforedate());
				return view;
			}
		};
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected String getUrl() {
		return "activityAppraise_list.do";
	}

	@Override
	protected List<NameValuePair> setRefreasnvps(List<NameValuePair> nvps) {
		// A missing extra sends activityId 0. The base class appends index and size after it.
		nvps.add(new BasicNameValuePair("activityId", getIntent().getIntExtra("activityId", 0) + ""));
		return super.setRefreasnvps(nvps);
	}

	@Override
	protected List<NameValuePair> setmorenvps(List<NameValuePair> nvps) {
		// Load-more reuses the refresh parameters, so it also carries activityId. By the time this
		// runs, moreData has already advanced index, so the request asks for the next page.
		return setRefreasnvps(nvps);
	}

	@Override
	protected void refreashDataonSuccess(String result) {
		adapter.clear();
		// ArrayAdapter's clear and addAll each notify the list by default, so no separate
		// notifyDataSetChanged call is needed.
		adapter.addAll(comments(result));
	}

	@Override
	protected void moreDataSuccess(String result) {
		List<CampaignReplys> list = comments(result);
		// An empty page adds nothing and tells the user there is no more to load.
		if (list.size() > 0) {
			adapter.addAll(list);
		} else {
			ShowToast(ERROR_MORE_NO);
		}
	}

	private static List<CampaignReplys> comments(String result) {
		return new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
				new TypeToken<List<CampaignReplys>>() {
				}.getType());
	}

	@Override
	protected void mPullToRefreshonItemClick(AdapterView<?> parent, View view, int position, long id) {
		CampaignReplys comment = (CampaignReplys) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, CampaignReplyDetailActivity.class);
		intent.putExtra("appraiseId", comment.getId());
		intent.putExtra("comment", comment);
		startActivity(intent);
	}

	@Override
	protected void mPullToRefreshonLastItemVisible() {
	}
}
