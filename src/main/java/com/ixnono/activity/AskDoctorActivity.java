package com.ixnono.activity;

/**
 * 我要提问
 */
public class AskDoctorActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我要提问");
	}
}
