/*
 * Lists the household heads returned by "family_getMyHolderById.do", requested with no parameters,
 * in a ListView. Tapping a row opens HealthFamilyPermissionActivity with that row's UserInfo. One
 * shared empty view shows either a no-members message or a network-error message. In the error
 * case a refresh button repeats the request. A loading dialog opens when each request starts and
 * closes on success or failure.
 */
package com.ixnono.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.Dialog.SearchLoadingDialog;
import com.ixnono.custom.FamilyHouseHoldPermissionAdapter;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 户主权限
 */
public class HealthFamilyHouseHoldPermissionActivity extends
		BaseHealthActivity implements AdapterView.OnItemClickListener {

	private ListView listview;
	private Button refresh_btn;
	private View emptyView;
	private List<UserInfo> list;
	private FamilyHouseHoldPermissionAdapter adapter;
	private PhrHttpRequestCallBack<String> callBack;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_community_myhome_household);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("户主权限");
	}

	@Override
	protected void initializeViews() {
		initListview();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The empty view is wired up before getmemberData runs because its callbacks use emptyView and
	 * refresh_btn.
	 */
	private void initListview() {
		listview = (ListView) findViewById(R.id.health_household_listview);
		adapter = new FamilyHouseHoldPermissionAdapter(HealthFamilyHouseHoldPermissionActivity.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		initEmptyView();
		this.getmemberData();
	}

	private void initEmptyView() {
		emptyView = findViewById(R.id.listview_empty);
		// Hidden at start; only the request callbacks make it visible.
		emptyView.setVisibility(View.GONE);
		refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getmemberData();
			}
		});
	}

	/**
	 * Used when the server answers but isRightData rejects the result. The refresh button is
	 * hidden, so no retry is offered.
	 */
	private void DataEmpty() {
		((TextView) emptyView.findViewById(R.id.refresh_tv)).setText("无成员信息！");
		refresh_btn.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Used on network failure. The refresh button is shown and calls getmemberData again.
	 */
	private void DataFailure() {

		((TextView) emptyView.findViewById(R.id.refresh_tv)).setText("网络出错了，点击重新加载");
		refresh_btn.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);

	}

	
	/**
	 * Each call builds a new callback and replaces the callBack field.
	 */
	private void getmemberData() {
		// 声明一个存放NameValuePair键值对型泛型集合
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		callBack = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				SearchLoadingDialog.BUILDER.close();
				DataFailure();
			}

			@Override
			public void onStart() {
				super.onStart();
				SearchLoadingDialog.BUILDER.showDialog(HealthFamilyHouseHoldPermissionActivity.this, "请稍等");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("familt_other", response.result);
				SearchLoadingDialog.BUILDER.close();
				if (AreaUtil.isRightData(response.result)) {
					list = PareFromData(response.result);
					// A parsed list is added to the adapter and the list is redrawn with
					// notifyDataSetChanged. A null list only shows the empty view, keeping
					// whatever text it last had.
					if (list != null) {
						adapter.AddData(list);
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					DataEmpty();
				}

			}

			@Override
			public Context getContext() {
				return HealthFamilyHouseHoldPermissionActivity.this;
			}
		};
		Server.getData(callBack, "family_getMyHolderById.do", nvps);
	}

	/**
	 * Reads "data" as a string, which is the JSON text of the array, and parses it with Gson into
	 * a list of UserInfo. Any exception, such as malformed JSON or a missing key, is printed and
	 * gives null. An empty value also gives null.
	 */
	private List<UserInfo> PareFromData(String result) {
		try {
			Log.e("family", result);
			JSONObject json = new JSONObject(result);
			String value = json.getString("data");
			if (StringUtils.isNotEmpty(value)) {
				Gson gson = new Gson();
				java.util.List<UserInfo> list = gson.fromJson(value,
						new TypeToken<java.util.List<UserInfo>>() {
						}.getType());
				return list;
			} else {
				Log.e("", "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(HealthFamilyHouseHoldPermissionActivity.this,HealthFamilyPermissionActivity.class);
		// Position indexes the adapter's data, so rows and the list passed to AddData must stay in
		// step. The UserInfo goes under the "userinfo" key.
		intent.putExtra("userinfo", adapter.getData().get(position));
		startActivity(intent);
	}
}
