package com.ixnono.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.fragment.AreaInfoFragment;

/**
 * 社区地图: AreaInfoFragment with the introduction of the area it is handed ("areaId");
 * YiLiaoActivity and GongWeiActivity show the area's other pages the same way.
 */
public class AreaMapActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_info_activity);
		((TextView) findViewById(R.id.top_title)).setText(getPageTitle());
		findViewById(R.id.left_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.area_info_content,
					new AreaInfoFragment(getPageType(), Integer.parseInt(getIntent().getStringExtra("areaId"))))
					.commit();
		}
	}

	protected String getPageTitle() {
		return "社区地图";
	}

	/** AreaInfoFragment's type: "area", "doctor" or "service". */
	protected String getPageType() {
		return "area";
	}
}
