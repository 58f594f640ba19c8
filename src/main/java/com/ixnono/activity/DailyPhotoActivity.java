/*
 * A title-bar screen titled 每日一图 that lists the extras it was opened with.
 */
package com.ixnono.activity;

/**
 * 每日一图
 */
public class DailyPhotoActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("每日一图");
	}
}
