/*
 * Shows the description of an AppStore item passed as a serializable "app" extra, with one button
 * that opens the item's URL through an ACTION_VIEW intent. The "update" extra only changes the
 * button label between update and download. Any failure to parse or launch the URL is caught and
 * reported with a toast.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.entity.AppStore;
import com.umeng.analytics.MobclickAgent;

public class DetailAppActivity extends Activity {

	private AppStore app;
	private TextView detail_tv;
	private Button downLoad_btn;
	private boolean update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_app_layout);
		setTitle("应用程序");
		detail_tv = (TextView) findViewById(R.id.detail_tv);
		downLoad_btn = (Button) findViewById(R.id.download_btn);
		// If the "app" extra is absent, app is null and the getDesc call below throws.
		app = (AppStore) getIntent().getSerializableExtra("app");
		// Defaults to true, so a missing extra shows the update label.
		update = getIntent().getBooleanExtra("update", true);
		detail_tv.setText(app.getDesc());

		if (update) {
			downLoad_btn.setText("点击更新程序");
		} else {
			downLoad_btn.setText("点击下载程序");
		}

		downLoad_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no installed app can handle the URL, startActivity throws
				// ActivityNotFoundException, which is caught below and reported as a bad download
				// address.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					Uri content_url = Uri.parse(app.getUrl());
					Log.e("url", app.getUrl());
					intent.setData(content_url);
					// FLAG_ACTIVITY_NEW_TASK opens the handling app in its own task rather than on
					// this screen's back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// This toast appears only after startActivity returns without throwing.
					Toast.makeText(DetailAppActivity.this, "正在下载版本",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("url", "" + app.getUrl());
					Toast.makeText(DetailAppActivity.this, "下载地址出错",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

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
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
