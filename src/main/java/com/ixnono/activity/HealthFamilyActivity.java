package com.ixnono.activity;

/**
 * 我的家庭
 */
public class HealthFamilyActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的家庭");
	}
}
