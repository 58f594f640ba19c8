package com.ixnono.activity;

/**
 * 医疗: the area's doctors' introduction.
 */
public class YiLiaoActivity extends AreaMapActivity {

	@Override
	protected String getPageTitle() {
		return "医疗";
	}

	@Override
	protected String getPageType() {
		return "doctor";
	}
}
