/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity;

/**
 * 修改手机号
 */
public class UpdatePhoneActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("修改手机号");
	}
}
