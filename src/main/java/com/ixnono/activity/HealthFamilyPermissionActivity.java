package com.ixnono.activity;

/**
 * 成员权限
 */
public class HealthFamilyPermissionActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("成员权限");
	}
}
