package com.ixnono.activity;

/**
 * 活动
 */
public class CampaignActivity extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("活动");
	}
}
