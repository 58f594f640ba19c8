/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity.regist;

import com.ixnono.activity.BaseHealthActivity;

/**
 * 我的资料
 */
public class RegisterDetailActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("我的资料");
	}
}
