package com.ixnono.activity;

/**
 * 资讯
 */
public class PullToRefreshListActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("资讯");
	}
}
