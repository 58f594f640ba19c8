package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;

/**
 * A screen under the shared title bar (top_title, left_btn1 back, a right text and progress).
 * The screen sets its layout, its title bar and its views in that order. Left as they are, it is
 * the plainest screen: the title bar over the extras it was handed.
 */
public abstract class BaseHealthActivity extends Activity implements View.OnClickListener {
	protected TitleBar titlBar;
	private ProgressDialog requestDialog;

	public class TitleBar {
		public void setTitle(String title) {
			((TextView) findViewById(R.id.top_title)).setText(title);
		}

		public void setRightText(String text) {
			((TextView) findViewById(R.id.right_text)).setText(text);
		}

		public void setRightTextVisible(int visibility) {
			findViewById(R.id.right_text).setVisibility(visibility);
		}

		public void setRightProgressBar(int visibility) {
			findViewById(R.id.right_progress).setVisibility(visibility);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentView();
		titlBar = new TitleBar();
		findViewById(R.id.left_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeftBtnClick();
			}
		});
		findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RightTextClick();
			}
		});
		initializeTitleBar();
		initializeViews();
	}

	protected void SetContentView() {
		setContentView(R.layout.activity_plain);
	}

	protected abstract void initializeTitleBar();

	protected void initializeViews() {
		StringBuilder extras = new StringBuilder();
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				extras.append(key).append(": ").append(getIntent().getExtras().get(key)).append('\n');
			}
		}
		((TextView) findViewById(R.id.plain_extras)).setText(extras);
	}

	@Override
	public void onClick(View v) {
	}

	protected void LeftBtnClick() {
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	protected void RightTextClick() {
	}

	/** A progress dialog that can't be cancelled, until cancelRequestDialog. */
	public void showRequestDialog(String title) {
		cancelRequestDialog();
		requestDialog = new ProgressDialog(this);
		requestDialog.setMessage("请稍后....");
		requestDialog.setTitle(title);
		requestDialog.setCancelable(false);
		requestDialog.show();
	}

	public void cancelRequestDialog() {
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.dismiss();
		}
		requestDialog = null;
	}

	public void ShowToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
