/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity;

/**
 * 膳食指数
 */
public class MealIndexActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("膳食指数");
	}
}
