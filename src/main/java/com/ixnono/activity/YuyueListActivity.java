package com.ixnono.activity;

/**
 * 我的预约
 */
public class YuyueListActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的预约");
	}
}
