/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity.regist;

import com.ixnono.activity.BaseHealthActivity;

/**
 * 用户注册
 */
public class RegisterPageActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("用户注册");
	}
}
