package com.ixnono.util;

import android.app.Activity;
import android.widget.Toast;

import com.ixnono.custom.MainApplication;

/**
 * Ends the app when the key is pressed twice within the given time.
 */
public class DoubleClickExit {
	private Activity activity;
	private long lastClick = 0;

	public DoubleClickExit(Activity activity) {
		this.activity = activity;
	}

	public void onKeyClick(int keyCode, long interval) {
		long now = System.currentTimeMillis();
		if (now - lastClick < interval) {
			((MainApplication) activity.getApplicationContext()).killApp();
			activity.finish();
		} else {
			lastClick = now;
			Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}
}
