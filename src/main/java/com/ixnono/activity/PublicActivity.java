/*
 * Sets only the title bar text; everything else comes from BaseHealthActivity.
 */
package com.ixnono.activity;

/**
 * 健康资讯
 */
public class PublicActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("健康资讯");
	}
}
