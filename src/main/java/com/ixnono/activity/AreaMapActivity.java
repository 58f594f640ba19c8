package com.ixnono.activity;

/**
 * 社区地图
 */
public class AreaMapActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("社区地图");
	}
}
