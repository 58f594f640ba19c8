/*
 * Looks up the account the user typed through family_findUser.do. When the server accepts, it
 * opens HealthFamilyMemberValidateActivity with the found user parsed into a UserInfo. Errors and
 * network failures appear as toasts through the shared FamilyCallBack.
 */
package com.ixnono.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.UserInfo;
import com.ixnono.util.Server;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 添加成员: finds an account and hands it to the validate screen.
 */
public class HealthFamilyAddMemberActivity extends BaseHealthActivity {

	private EditText accountEt;

	@Override
	protected void SetContentView() {
		setContentView(R.layout.health_family_add_member);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("添加成员");
	}

	@Override
	protected void initializeViews() {
		// The validate screen finishes this one when the member is added.
		MainApplication.getInstance().addActivity(this);
		accountEt = (EditText) findViewById(R.id.health_family_add_account);
		findViewById(R.id.health_family_add_search).setOnClickListener(this);
	}

	/**
	 * Handles every click routed to this activity, but only the search button is registered here,
	 * so no id check is made.
	 */
	@Override
	public void onClick(View v) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The account is trimmed, and an empty one is still sent.
		nvps.add(new BasicNameValuePair("account", accountEt.getText().toString().trim()));
		Server.getData(new HealthFamilyActivity.FamilyCallBack(this) {
			@Override
			protected void onData(String result) {
				try {
					Intent intent = new Intent(HealthFamilyAddMemberActivity.this, HealthFamilyMemberValidateActivity.class);
					intent.putExtra("userInfo", new Gson().fromJson(new JSONObject(result).getString("data"), UserInfo.class));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "family_findUser.do", nvps);
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
