/*
 * Shows the payment screen for a medical-checkup booking, where the user taps one of three payment
 * option rows and then confirms. After the layout is set, initView binds the annotated views
 * through xUtils injection and routes the three option rows and the confirm button to the
 * activity's own onClick. That handler keeps a single visual choice by giving the tapped row the
 * selected image and the other two the unselected one. Confirm opens PreMedicalNoticeActivity.
 * Analytics session calls are paired in onResume and onPause.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreMedicalPayActivity  extends Activity implements OnClickListener{
	@ViewInject(R.id.premedical_radiogruop_ZFB_layout)private RelativeLayout Pay_Zfb;
	@ViewInject(R.id.premedical_radiogruop_wechart_layout)private RelativeLayout Pay_wechart;
	@ViewInject(R.id.premedical_radiogruop_XC_layout)private RelativeLayout Pay_XC;
	@ViewInject(R.id.premedical_radiogruop_ZFB_img)private ImageView img_zfb;
	@ViewInject(R.id.premedical_radiogruop_wechart_img)private ImageView img_wechart;
	@ViewInject(R.id.premedical_radiogruop_XC_img)private ImageView img_XC;
	@ViewInject(R.id.premedcalpay_name)private TextView Name;
	@ViewInject(R.id.premedcalpay_phone)private TextView phone;
	@ViewInject(R.id.premedcalpay_address)private TextView address;
	@ViewInject(R.id.prmedicalpay_name)private TextView pk_name;
	@ViewInject(R.id.prmedicalpay_number)private TextView pk_number;
	@ViewInject(R.id.prmedicalpay_price)private TextView pk_price;
	@ViewInject(R.id.prmedicalpay_yunfei)private TextView pk_YF;
	@ViewInject(R.id.premedicalpay_sure)private Button sure;
	@ViewInject(R.id.premedicalpay_user_head)private ImageView head;
	
	private ImageButton imageBtn;
	private ImageLoaderTool imageLoaderTool;
	private String headurl;
	private PhrHttpRequestCallBack<String> callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premedicalpay);
		// Calls the private String overload below, which looks up the title and back-button views
		// with findViewById, so it has to run after setContentView.
		setTitle("体检预约挂号");
		initView();
	}
	
	private void initView() {
		// Injection fills the annotated fields from the current content view; the listener calls
		// that follow would throw on null fields if it ran earlier.
		ViewUtils.inject(this);
		Pay_wechart.setOnClickListener(this);
		Pay_XC.setOnClickListener(this);
		Pay_Zfb.setOnClickListener(this);
		sure.setOnClickListener(this);
	}
	
	private void initImageLoaderTool(){
		 imageLoaderTool = new ImageLoaderTool();
		 imageLoaderTool.initImageLoader(this,R.drawable.premedicalpay_user_head,R.drawable.premedicalpay_user_head,R.drawable.premedicalpay_user_head,1000);
		 // Loads headurl into the head ImageView; the drawable passed three times above is used
		 // for every placeholder argument of the loader.
		 imageLoaderTool.displayImage(headurl, head);
	}
	
	private void setTitle(String title) {
		imageBtn =(ImageButton)findViewById(R.id.left_btn1);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);
		//返回点击
		imageBtn =(ImageButton)findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// overridePendingTransition must come right after finish so the slide animations
				// apply to this exit.
				PreMedicalPayActivity.this.finish();
				PreMedicalPayActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id; clicks from views with any other id fall through and do nothing.
		switch(view.getId()){
			case R.id.premedical_radiogruop_ZFB_layout:
				// The three options act as a radio group drawn with images: each case sets its own
				// image to the selected drawable and resets the other two.
				img_zfb.setImageResource(R.drawable.premedical_radio_pre);
				img_XC.setImageResource(R.drawable.premedical_radio_nor);
				img_wechart.setImageResource(R.drawable.premedical_radio_nor);
				break;
			case R.id.premedical_radiogruop_wechart_layout:
				img_wechart.setImageResource(R.drawable.premedical_radio_pre);
				img_XC.setImageResource(R.drawable.premedical_radio_nor);
				img_zfb.setImageResource(R.drawable.premedical_radio_nor);
				break;
			case R.id.premedical_radiogruop_XC_layout:
				img_XC.setImageResource(R.drawable.premedical_radio_pre);
				img_zfb.setImageResource(R.drawable.premedical_radio_nor);
				img_wechart.setImageResource(R.drawable.premedical_radio_nor);
				break;
			case R.id.premedicalpay_sure:
				  // The Intent carries no extras, so the next screen receives nothing from this
				  // one, including the chosen payment option.
				  Intent intent=new Intent(this, PreMedicalNoticeActivity.class);
				  startActivity(intent);
				  break;
		}
		
	}
	
	private void getMedicalData() {

	}

	private void SendSure() {
        List<NameValuePair> nvps = new ArrayList<>();
		// Each lifecycle override only defers to the base class; getContext hands back this
		// activity as the context the callback works with.
		callback = new PhrHttpRequestCallBack<String>() {
			/**
			 * 开始连接
			 */
			@Override
			public void onStart() {
				super.onStart();
			}

			/** 成功后回调函数 */
			@Override
			public void onSuccess(ResponseInfo<String> val) {
				super.onSuccess(val);

			}

			/** 失败后回调函数 **/
			@Override
			public void onFailure(HttpException e,String arg1) {
				super.onFailure(e,arg1);
			}

			@Override
			public Context getContext() {
				return PreMedicalPayActivity.this;
			}
		};
		Server.getData(callback, "", nvps);
	}

	/*
	 * 友盟统计
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics agent tracks a session per activity, so every onResume call is matched by
		// the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
