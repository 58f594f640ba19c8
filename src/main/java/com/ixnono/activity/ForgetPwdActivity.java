/*
 * A title-bar screen titled 找回密码 that lists the extras it was opened with.
 */
package com.ixnono.activity;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("找回密码");
	}
}
