package com.ixnono.activity;

/**
 * 我要咨询
 */
public class IWillAskActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我要咨询");
	}
}
