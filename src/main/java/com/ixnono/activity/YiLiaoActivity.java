package com.ixnono.activity;

/**
 * 医疗
 */
public class YiLiaoActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("医疗");
	}
}
