package com.ixnono.activity;

/**
 * 公卫
 */
public class GongWeiActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("公卫");
	}
}
