/*
 * Shows the community screen with two rows. The news row opens PullToRefreshListActivity with the
 * AreaInfo received under "areainfo", and the campaign row opens CampaignActivity without extras.
 * This activity handles both row clicks, while setTitle also sets up the back button.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.AreaInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 社区页面
 * 
 */
public class Shequ1Activity extends Activity implements View.OnClickListener {
	private AreaInfo intentareaInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_shequ);
		intentareaInfo = (AreaInfo) getIntent().getSerializableExtra(
				"areainfo");
		setTitle("社区");
		findViewById(R.id.layout_shequ_zixun).setOnClickListener(this);
		findViewById(R.id.layout_shequ_campaign).setOnClickListener(this);
	}

	/**
	 * This overloads Activity.setTitle rather than overriding it, because it takes a String.
	 * Besides setting the top text, it makes the back button finish the screen with the slide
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_shequ_zixun:
			Intent intent = new Intent(this, PullToRefreshListActivity.class);
			// Without an incoming AreaInfo the list still opens, just without the extra, and the
			// missing value is only logged.
			if(intentareaInfo!=null){
				intent.putExtra("areainfo", intentareaInfo);
			}else{
				Log.e("areainfoshenquzixun", "null");
			}
			startActivity(intent);
			break;
		case R.id.layout_shequ_campaign:
			Intent intent1 = new Intent(this, CampaignActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
