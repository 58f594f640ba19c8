/*
 * Sets only the title; the layout, back button and body come from BaseHealthActivity's defaults.
 */
package com.ixnono.activity;

/**
 * 关于
 */
public class AboutActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("关于");
	}
}
