package com.ixnono.activity;

/**
 * 公卫: the area's public health services' introduction.
 */
public class GongWeiActivity extends AreaMapActivity {

	@Override
	protected String getPageTitle() {
		return "公卫";
	}

	@Override
	protected String getPageType() {
		return "service";
	}
}
