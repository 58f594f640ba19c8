/*
 * Shows the details of a campaign that has ended and lets the user post a comment on it. onCreate
 * reads the Campaign from the launching intent's "campaign" extra and loads the local user. It
 * then sets up the title bar and the comment bar, and fills the text views from the campaign.
 * Tapping the collapsed reply bar opens the input row and wires its send button, which posts the
 * text to the server through sendComnent. A blocking progress dialog stays up while the request
 * runs; a successful reply closes the input and opens CampaignCommentActivity for the same
 * activity id.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.navisdk.R;
import com.ixnono.entity.Campaign;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailsEndActivity extends Activity implements OnClickListener{


	private TextView camtitle,Score_entry,Score_signup,address,times,context;
	private ImageButton imageBtn;
	private Button btnqita;
	private ImageView share;
	private EditText replyEdit;
	private RelativeLayout replyBtn,replyRelativelayout; 
	private Button sendBtn;
	private UserInfo userinfo;
	private int userId;
	
	/**
	 * Holds at most one progress dialog at a time; showRequestDialog replaces it and
	 * cancelRequestDialog clears it.
	 */
	private ProgressDialog mDialog = null;
	private PhrHttpRequestCallBack<String> callback_send_comment,callback,callback_signup,callback_signup_cancel;
	/**
	 * Set once in onCreate from the intent extra; setTextView, sendComnent and startActivity read
	 * it without a null check.
	 */
	private Campaign campaign;
	
	/**
	 * A run of spaces put before the title, address, content and time texts.
	 */
	private String kong="                 ";
	private TextView Num,Dtime,status;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_hud_view);
		ShareSDK.initSDK(this);
		// Must run before initview, because setTextView reads every field from this object.
		campaign = (Campaign)getIntent().getSerializableExtra("campaign");
		getuserId();
		setTitle("活动详情");
		initbuttom();
		initview();
	}

	private void initview() 
	{
		
	
		Score_entry= (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_detail_end_score_entry);
		Score_signup= (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_detail_end_score_singnup);
		times= (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaing_detail_end_time);
		address= (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaing_detail_end_address);
		context= (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaing_detail_end_context);
		btnqita= (Button) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaign_end_qita);
		share= (ImageView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.detail_share_btn);
		camtitle=(TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.campaing_detail_end_title);
		replyEdit = (EditText) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.replyedt);
	
		share.setOnClickListener(this);
		btnqita.setOnClickListener(this);
	
	
		setTextView();
		initbuttom();

	
	}

	private void initbuttom() 
	{
		replyEdit = (EditText) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.replyedt);
		replyBtn = (RelativeLayout) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.reply_relative);
		replyRelativelayout = (RelativeLayout) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.reply_relativelayout);
		// Only gaining focus is handled: the collapsed reply bar is swapped for the input row and
		// the soft keyboard is toggled. Losing focus leaves both as they are.
		replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if (hasFocus) 
				{
					// 此处为得到焦点时的处理内容
					replyBtn.setVisibility(View.GONE);
					replyRelativelayout.setVisibility(View.VISIBLE);
					((InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
							0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// Tapping the open input row collapses it back to the reply bar and hides the keyboard.
		replyRelativelayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				replyRelativelayout.setVisibility(View.GONE);
				replyBtn.setVisibility(View.VISIBLE);
				closeInputMethod();
			}
		});
		replyBtn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				replyEdit.requestFocus();
				replyEdit.setHint("");
				// The send listener is set again on every tap of the reply bar, and each new one
				// replaces the last.
				replyRelativelayout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sendbtn).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						// Only an exact empty string is blocked, so text made only of spaces is
						// still sent. The field is cleared at once, before the server replies.
						if (!replyEdit.getText().toString().equals("")) 
						{
							sendComnent(replyEdit.getText().toString());
							replyEdit.setText("");
						}
					}
				});
			}
		});
	
	
		
	}

	
	private void setTextView() 
	{
		Score_entry.setText("报名积分："+campaign.getEntryScore()+"分");
		Score_signup.setText("签到积分："+campaign.getSignScore()+"分");
		camtitle.setText(kong+campaign.getActivityName());
		address.setText(kong+campaign.getAddress());
		// The content is parsed as HTML so that its markup becomes styled text, then it is joined
		// to the padding.
		context.setText(kong+Html.fromHtml(campaign.getActivityContent()));
	
		 // The branch is chosen on getEndDate, but the else branch shows getEnrollEndDate. A null
		 // or empty end date shows the ended message instead.
		 if(campaign.getEndDate()==null||campaign.getEndDate().equals("")){
				
			    times.setText(
			    		kong+"活动已结束");	 
				}else{
			    times.setText(kong+campaign.getEnrollEndDate());
				}

	}
	
	
	
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyBtn.setVisibility(View.VISIBLE);
		replyEdit.setText("");
		closeInputMethod();
	}

	/**
	 * Hides the keyboard only when the input method manager reports it active. The window token
	 * comes from the view that currently has focus.
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Any exception while loading the local user is caught and printed. In that case userId keeps
	 * its default of 0.
	 */
	private void getuserId() {
		
		try {
			userinfo = UserInfoFactory.getLocalUserInfo(CampaignDetailsEndActivity.this);
			userId = userinfo.getUserId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Any earlier dialog is dismissed first, so two never stack. Because the dialog can't be
	 * cancelled, it stays until cancelRequestDialog runs in a request callback.
	 */
	private void showRequestDialog(String string) 
	{
		if (mDialog != null) 
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍等...");
		mDialog.setTitle(string);
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * Does nothing unless the dialog is showing. A dialog that is no longer showing is left in the
	 * field until showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

	}
	
	private void setTitle(String title) {
		imageBtn = (ImageButton) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.left_btn1);
		TextView topTitle = (TextView) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.top_title);
		topTitle.setText(title);

		imageBtn = (ImageButton) findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// overridePendingTransition is called right after finish so that the slide
				// animations apply to leaving this screen.
				finish();
				overridePendingTransition(com.cyw.wisdomhealthycommunity.activity.R.anim.slide_in,
						com.cyw.wisdomhealthycommunity.activity.R.anim.slide_out);
			}
		});

	}

	/**
	 * Posts the content, the campaign id as a string and an empty "lasttm" value to
	 * activityAppraise_publish.do. The callback shows the progress dialog when the request starts
	 * and closes it on both success and failure.
	 */
	private void sendComnent(String content) 
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("activityId", campaign.getId()+""));
		nvps.add(new BasicNameValuePair("lasttm", ""));

		callback_send_comment = new PhrHttpRequestCallBack<String>() 
		{
			@Override
			public void onStart() 
			{
				showRequestDialog("活动评论中");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				cancelRequestDialog();
				Log.e("comment", responseInfo.result);
				// A reply that parses and whose stateCode holds "success" closes the input and
				// opens the comment list. Any other reply shows the message AreaUtil extracts from
				// the raw result.
				boolean isSuccess = isSuccessUpdateApparaise(responseInfo.result);
				if (isSuccess) 
				{
					hiddenSendLinearlayout();
					
					Toast.makeText(CampaignDetailsEndActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					startActivity();
				} 
				else 
				{
					Toast.makeText(CampaignDetailsEndActivity.this, AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) 
			{
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(CampaignDetailsEndActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return CampaignDetailsEndActivity.this;
			}
		};
		Server.getData(callback_send_comment, "activityAppraise_publish.do", nvps);
	}

	/**
	 * Returns true only when the reply is JSON with a stateCode string containing "success". For
	 * example, {"stateCode":"success"} gives true and {"stateCode":"fail"} gives false. Text that
	 * isn't JSON, or JSON with no stateCode key, throws JSONException, which leaves the result
	 * false.
	 */
	private boolean isSuccessUpdateApparaise(String result) {
		boolean isSuccess = false;
		try {
			JSONObject resultJSONObject = new JSONObject(result);
			String stateCode = resultJSONObject.getString("stateCode");
			if (stateCode.contains("success"))
				isSuccess = true;
			else
				isSuccess = false;
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * This no-argument overload is separate from Activity.startActivity(Intent), which it calls
	 * with the campaign id as "activityId".
	 */
	private void startActivity() {
		Intent intent = new Intent(CampaignDetailsEndActivity.this,
				CampaignCommentActivity.class);
		intent.putExtra("activityId", campaign.getId());// 传入活动的id
		startActivity(intent);
	}


	@Override
	public void onClick(View v) 
	{
		// Only the campaign_end_qita button closes the screen; clicks from any other registered
		// view reach default and do nothing.
		switch (v.getId()) 
		{
	
		case com.cyw.wisdomhealthycommunity.activity.R.id.campaign_end_qita:
			
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Resume and pause are passed to MobclickAgent so that it can track time on this screen;
		// each call follows the matching super call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
