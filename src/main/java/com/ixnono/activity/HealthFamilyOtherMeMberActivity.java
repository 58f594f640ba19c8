/*
 * Lists, through FamilyOtherMemberAdapter, the members that family_getOtherMember.do returns,
 * parsed by HealthFamilyActivity.members. The request starts in initializeViews after the adapter
 * is attached, so the callback's clearAddData replaces whatever the list held. Tapping a row hands
 * that row's member to HealthFamilyMemberValidateActivity as "userInfo".
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.FamilyOtherMemberAdapter;
import com.ixnono.util.Server;

/**
 * 其他成员: users who have me in their family and are not yet in mine; a row leads to adding one.
 */
public class HealthFamilyOtherMeMberActivity extends BaseHealthActivity implements AdapterView.OnItemClickListener {

	/**
	 * Holds the rows on screen; onItemClick reads its data list by position.
	 */
	private FamilyOtherMemberAdapter adapter;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_family_other_member);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("其他成员");
	}

	@Override
	protected void initializeViews() {
		ListView listview = (ListView) findViewById(R.id.health_family_other_listview);
		adapter = new FamilyOtherMemberAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		Server.getData(new HealthFamilyActivity.FamilyCallBack(this) {
			@Override
			protected void onData(String result) {
				adapter.clearAddData(HealthFamilyActivity.members(result));
			}
		}, "family_getOtherMember.do", null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HealthFamilyMemberValidateActivity.class);
		// The click position is used directly as an index into the adapter's data, which holds
		// only while the ListView has no header views.
		intent.putExtra("userInfo", adapter.getData().get(position));
		startActivity(intent);
	}
}
