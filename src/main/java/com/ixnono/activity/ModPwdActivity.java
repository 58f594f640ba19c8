/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity;

/**
 * 修改密码
 */
public class ModPwdActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("修改密码");
	}
}
