package com.ixnono.activity;

import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.UserInfo;

/**
 * 成员权限: the member ("userinfo") tapped in the household's list, by name and phone.
 */
public class HealthFamilyPermissionActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("成员权限");
	}

	@Override
	protected void initializeViews() {
		UserInfo user = (UserInfo) getIntent().getSerializableExtra("userinfo");
		((TextView) findViewById(R.id.plain_extras)).setText(user.getName() + " " + user.getPhoneNumber());
	}
}
