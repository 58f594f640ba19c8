package com.ixnono.activity;

/**
 * 我的咨询
 */
public class HxQuestionListActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的咨询");
	}
}
