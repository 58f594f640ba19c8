/*
 * Sets only the title; the layout, back button and body come from BaseHealthActivity's defaults.
 */
package com.ixnono.activity;

/**
 * 按时间预约
 */
public class ByTimeDoctorActivityMod extends BaseHealthActivity {

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("按时间预约");
	}
}
