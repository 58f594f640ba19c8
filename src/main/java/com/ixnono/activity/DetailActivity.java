/*
 * Shows a list of route steps passed in through the launching intent, with an estimated travel
 * time worked out from a seconds count. onCreate reads the extras, builds a MyStepAdapter and
 * fills the list. onWindowFocusChanged scrolls the enclosing ScrollView back to the top the first
 * time the window gains focus. setTitle fills the custom top bar.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.MyListView;
import com.ixnono.custom.MyStepAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DetailActivity extends Activity {

	private ListView myList;
	private TextView timeTv;
	private MyStepAdapter myAdapter = null;
	private String byWhat = "";
	private ArrayList<String> route = new ArrayList<String>();
	private int hour = 0;
	private int minute = 0;
	private int second = 0;
	private boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail_step);
		setTitle("详情");
		myList = (MyListView) findViewById(R.id.step_exlist);
		timeTv = (TextView) findViewById(R.id.timetv);

		View footerView = getLayoutInflater().inflate(
				R.layout.listfooter_layout, null);
		View headerView = getLayoutInflater().inflate(
				R.layout.listfooter_layout, null);

		Intent intent = getIntent();
		route = intent.getStringArrayListExtra("route");
		byWhat = intent.getStringExtra("byWhat");
		second = intent.getIntExtra("second", 0);
		// Whole minutes and hours come from integer division, and the leftover seconds are
		// dropped; for example 3725 seconds gives minute 62, then hour 1 and minute 2, shown as
		// "1时2分".
		minute = second / 60;
		hour = minute / 60;
		minute = minute % 60;
		timeTv.setText("预计到达时间" + hour + "时" + minute + "分");
		myAdapter = new MyStepAdapter(this, route, byWhat);
		// Header and footer are added before setAdapter, which older Android versions require.
		myList.addFooterView(footerView);
		myList.addHeaderView(headerView);
		myList.setAdapter(myAdapter);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// isFirstLoad limits the scroll reset to the first focus gain, so later focus changes keep
		// the user's scroll position.
		if (hasFocus && isFirstLoad) {
			// 首次获得焦点时滚动到顶部
			ScrollView svMessage = (ScrollView) findViewById(R.id.scroll_lv);
			svMessage.scrollTo(0, 0);
			isFirstLoad = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Overloads Activity.setTitle(CharSequence), and a String argument selects this version. It
	 * writes the custom top-bar text and makes the left button close the screen with a slide
	 * animation.
	 */
	public void setTitle(String title) {
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with the MobclickAgent.onPause call in
		// onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
