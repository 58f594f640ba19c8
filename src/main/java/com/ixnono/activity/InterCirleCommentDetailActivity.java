/*
 * Shows one comment, its replies, and a reply box for logged-in users. The intent supplies both
 * server paths ("UrlreReply" for posting and "Urlrefreash" for listing), the comment id
 * "appraiseId" and the comment itself. initializeViews reads these extras and binds the views
 * through initview, then refreashData loads every reply in a single page. Tapping the reply icon
 * targets the comment, and tapping a row targets that reply. Both rebind the one send button, so
 * the most recent tap decides the target of the next post. The scroll view, progress bar and empty
 * view are switched by showProgress, showRefresh and showListView, which leave exactly one of them
 * visible.
 */
package com.ixnono.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.custom.InterCirleAllCommentAdapter;
import com.ixnono.entity.InterCirleReplay;
import com.ixnono.entity.InterCirleReplytoReplys;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.fragment.MainFragment;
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

public class InterCirleCommentDetailActivity extends BaseHealthActivity {
	private String UrlreReply;
	private String Urlrefreash;
	/**
	 * refreashData resets this to 1 on every call, so only the first page is ever requested.
	 */
	private int indexPage = 1;
	/**
	 * Requests all replies in one page; the value goes out as the text "2147483647".
	 */
	private int pageSize = Integer.MAX_VALUE;
	Dialog dialog = null;
	// 进度条
	private ProgressDialog mDialog = null;
	private PhrHttpRequestCallBack<String> callback;

	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

	private ImageView headImg;
	private TextView user;
	private TextView user_comment;
	private ImageView sendReply;
	private TextView time_tv;
	private ScrollView myScrollView;
	private ProgressBar myProgress;
	private View emptyView;
	private Button refresh_btn;
	private EditText replyEdit;
	
	InterCirleAllCommentAdapter commentRelysAdapter;
	ListView mListView;
	/**
	 * Holds -1 when the intent has no "appraiseId", and -1 is then sent to the server as is.
	 */
	int appraiseId;
	/**
	 * refreashData reassigns this field to each parsed list. After that it no longer refers to the
	 * list given to the adapter's constructor, so display updates go through the adapter's
	 * getReplys and addReplys.
	 */
	List<InterCirleReplytoReplys> replylist = new ArrayList<InterCirleReplytoReplys>();

	private InterCirleReplay comment = new InterCirleReplay();
	private RelativeLayout replyRelativelayout;
	@Override
	protected void SetContentView() {
		setContentView(R.layout.intercirle_comment_detail);
	}

	@Override
	protected void initializeTitleBar() {
		titlBar.setTitle("回复列表");

	}

	@Override
	protected void initializeViews() {
		UrlreReply = getIntent().getStringExtra("UrlreReply");
		Urlrefreash = getIntent().getStringExtra("Urlrefreash");
		Intent intent = getIntent();
		appraiseId = intent.getIntExtra("appraiseId", -1);
		// This replaces the default instance, so comment is null when the extra is absent;
		// initview and the logs below check for that.
		comment = (InterCirleReplay) intent.getSerializableExtra("comment");
		
		imageLoaderTool
				.initImageLoader(this, R.drawable.family_other_member_img,
						R.drawable.family_other_member_img,
						R.drawable.family_other_member_img, 1000);

		headImg = (ImageView) findViewById(R.id.iv_user_photo);
		myScrollView = (ScrollView) findViewById(R.id.scroll_lv);

		// initview must run after comment is read, because it fills the header from it. It also
		// creates the adapter that refreashData's callback uses.
		initview();
		if (comment != null) {
			Log.e("user", "" + comment.getUser());
			Log.e("content", "" + comment.getContent());
		}
		refreashData();

	}

	@Override
	public void onClick(View arg0) {

	}

	public void initview() {
		user = (TextView) findViewById(R.id.tv_user_name);
		user_comment = (TextView) findViewById(R.id.tv_user_comment);
		time_tv = (TextView) findViewById(R.id.time_tv);
		sendReply = (ImageView) findViewById(R.id.tv_user_reply);
		mListView = (ListView) findViewById(R.id.lv_user_comment_replys);
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		myProgress = (ProgressBar) findViewById(R.id.myprogress);
		emptyView = findViewById(R.id.empty_rel);
		replyEdit = (EditText) findViewById(R.id.replyedt);
		replyRelativelayout=(RelativeLayout) findViewById(R.id.reply_relativelayout);
		
		sendReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taking focus fires the focus listener set below, which shows the reply panel and
				// toggles the keyboard. That listener fires only when focus actually changes.
				replyEdit.requestFocus();
				final String name = getComment() == null ? "" : getComment().getUser();
				replyEdit.setHint("回复 " + name);
				// Replaces any listener left by a row tap. The reply id 0 tells uploadReply this
				// is a reply to the comment itself.
				replyRelativelayout.findViewById(R.id.sendbtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							// Posting needs three things: a global login account, a match with the
							// locally stored account, and the "isLogin" state. Any exception
							// raised while reading these ends in the catch block with a failure
							// toast.
							if (MainFragment.LoginAccount != null&&MainFragment.LoginAccount.equals(UserInfoFactory
									.getLocalUserInfo(InterCirleCommentDetailActivity.this).getAccount())&&LoginInfo.getLOGINSTATE(InterCirleCommentDetailActivity.this)
									.equals("isLogin")) {
								// An empty box sends nothing, but whitespace-only text is still
								// posted.
								if (!replyEdit.getText().toString().equals("")) {
									uploadReply(replyEdit.getText().toString(), appraiseId, 0);
									// The box is cleared as soon as the request starts, before the
									// server answers.
									replyEdit.setText("");
								}
							} else {
								ShowToast("请先登录");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ShowToast("获取登录信息失败");
						}

					}
				});
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				replyEdit.requestFocus();
				// No header views are added, so position indexes the adapter's list directly.
				final String name = commentRelysAdapter.getReplys().get(position).getReplyuser();
				replyEdit.setHint("回复 " + name);
				final int replyId = commentRelysAdapter.getReplys().get(position).getId();
				replyRelativelayout.findViewById(R.id.sendbtn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							
							if (MainFragment.LoginAccount != null&&MainFragment.LoginAccount.equals(UserInfoFactory.getLocalUserInfo(InterCirleCommentDetailActivity.this).getAccount())&&LoginInfo.getLOGINSTATE(InterCirleCommentDetailActivity.this)
									.equals("isLogin")) {
								if (!replyEdit.getText().toString().equals("")) {
									uploadReply(replyEdit.getText().toString(), appraiseId, replyId);
								replyEdit.setText("");
								}
								
							} else {
								ShowToast("请登录");
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
							ShowToast("获取登录信息失败");
						}
						
					}
				});
			}
		});
		// The retry button sits inside the empty view and reloads the whole list.
		refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreashData();

			}
		});
		
		//初始化回复控件
		
		replyEdit = (EditText) findViewById(R.id.replyedt);
		replyRelativelayout = (RelativeLayout) findViewById(R.id.reply_relativelayout);
		
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's current state rather than forcing it
					// open.
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			}
		});
		// Tapping the panel outside its controls hides it and the keyboard.
		replyRelativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				replyRelativelayout.setVisibility(View.GONE);
				closeInputMethod();
			}
		});
		replyEdit.setOnKeyListener(new View.OnKeyListener() {
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            if (keyCode == KeyEvent.KEYCODE_BACK) {
	                replyRelativelayout.setVisibility(View.GONE);
	            }
	            // Returning false leaves the back key unconsumed, so its normal handling still
	            // runs after the panel is hidden.
	            return false;
	        }
	    });
		
		commentRelysAdapter = new InterCirleAllCommentAdapter(this, replylist,appraiseId);
		mListView.setAdapter(commentRelysAdapter);

		if (comment != null) {
			user.setText(comment.getUser());
			user_comment.setText(comment.getContent());
			time_tv.setText(comment.getAppraiseBeforedate());
			imageLoaderTool.displayImage("http://app-host.example/HealthServer/" + comment.getHeadImg(),
					headImg);
		}

	}

	
	/**
	 * Posts a reply. A replyid of 0 is sent as an empty "replyid", and "lasttime" is always empty.
	 * For example, uploadReply("hi", 12, 0) sends content=hi, appraiseId=12, replyid= and
	 * lasttime=.
	 */
	public void uploadReply(String content, int appraiseid, int replyid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseId", "" + appraiseid));
		if (replyid == 0) {
			nvps.add(new BasicNameValuePair("replyid", ""));
		}else {
			nvps.add(new BasicNameValuePair("replyid", ""+replyid));		
		}
		nvps.add(new BasicNameValuePair("lasttime", ""));
		callback = new PhrHttpRequestCallBack<String>() {
			public void onStart() {
				showRequestDialog("评论回复中。。");
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				Log.e("success", "" + responseInfo.result);
				// A successful post returns the full reply list, and it replaces the adapter
				// contents; a list that can't be read leaves them as they are.
				if (isSuccessUpdateApparaise(responseInfo.result)) {
					List<InterCirleReplytoReplys> newReplysList = getReplys(responseInfo.result);
					if (newReplysList != null) {
						commentRelysAdapter.getReplys().clear();
						commentRelysAdapter.addReplys(newReplysList);
					}
					// The list and panel are updated even when the returned list could not be
					// parsed, closing the reply panel and keyboard.
					showListView();
					hiddenSendLinearlayout();
					
					
					
				} else {
					Toast.makeText(InterCirleCommentDetailActivity.this,AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}

			}

			public void onFailure(HttpException error, String message) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(InterCirleCommentDetailActivity.this, "网络出问题了!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return InterCirleCommentDetailActivity.this;
			}
		};
		Server.getData(callback, UrlreReply, nvps);
	}
	//解析评论回复(JSON数据的解析)
		public boolean isSuccessUpdateApparaise(String json) {
			boolean isSuccess = false;
			try {
				JSONObject stateObj = new JSONObject(json);
				String stateCodeStr = stateObj.getString("stateCode");
				if (stateCodeStr.contains("success")) {
					isSuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return isSuccess;
		}
	
	/**
	 * Each call builds a fresh callback and overwrites the callback field, so the field refers
	 * only to the latest request.
	 */
	public void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", "" + indexPage));
		nvps.add(new BasicNameValuePair("pageSize", "" + pageSize));
		nvps.add(new BasicNameValuePair("appRaiseId", "" + appraiseId));
		Log.e("indexPage", "" + indexPage);
		Log.e("pageSize", "" + pageSize);

		callback = new PhrHttpRequestCallBack<String>() {
			public void onStart() {
				Log.e("start", "start");
				showProgress();
			};

			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load", "load");
			};

			public void onSuccess(ResponseInfo<String> responseInfo) {
				replylist = getReplys(responseInfo.result);
				// A null result from getReplys offers a retry, as a failure does.
				if (replylist != null && replylist.size() == 0) {
					showRefresh("没有回复信息");
					refresh_btn.setVisibility(View.GONE);
					refresh_btn.setClickable(false);
				} else if (replylist != null && replylist.size() > 0) {
					commentRelysAdapter.getReplys().clear();
					commentRelysAdapter.addReplys(replylist);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();
				} else {
					// Reuses the failure path. onFailure ignores its arguments, so the nulls are
					// harmless.
					onFailure(null, null);
				}
			};

			public void onFailure(HttpException error, String message) {
				refresh_btn.setVisibility(View.VISIBLE);
				showRefresh("获取失败，请重新尝试");

			};

			@Override
			public Context getContext() {
				return InterCirleCommentDetailActivity.this;
			}
		};
		Server.getData(callback, Urlrefreash, nvps);

	}
	//正在解析数据
	public List<InterCirleReplytoReplys> getReplys(String json) {
		// Returns null when the body is not JSON, has no "data" key, or its data is null or not a
		// list Gson can map.
		List<InterCirleReplytoReplys> mComments = null;
		String Msg=null;
		try {
			// getString turns the nested "data" array back into JSON text, which Gson then parses.
			// For example, {"data":[{...}]} yields the string "[{...}]".
			JSONObject jsonObject = new JSONObject(json);
			Msg = jsonObject.getString("data");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);

			mComments = gson.fromJson(Msg,
					new TypeToken<List<InterCirleReplytoReplys>>() {
					}.getType());
			Log.e("infosize", "" + mComments.size());
			Log.e("Msg1", "hello");
						
			
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
		}

		return mComments;
	}
	
	/**
	 * 关闭输入法
	 */
	private void closeInputMethod() {
		// isActive() with no view argument reports whether the input method is active at all. The
		// keyboard is hidden only in that case.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);    
		boolean isOpen = imm.isActive();
		if (isOpen) {             
		    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    
		}
	}
	/**
	 * Called after a successful post, it closes the reply panel, empties the box and hides the
	 * keyboard.
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyEdit.setText("");
		closeInputMethod();
	}

	public InterCirleReplay getComment() {
	
		return comment;
	}

	public void setComment(InterCirleReplay comment) {
	
		this.comment = comment;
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
	/**
	 * 弹出进度条
	 * 
	 * @param string
	 *            : 进度条的标题
	 */
	@Override
	public void showRequestDialog(String string) {
		// Any earlier dialog is dismissed first, so only one shows. It cannot be cancelled, which
		// keeps it up until cancelRequestDialog runs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(string);
		mDialog.setCancelable(false);
		mDialog.show();
	}
	/**
	 * 
	 * 取消进度条
	 */
	@Override
	public void cancelRequestDialog() {
		// Only a showing dialog is dismissed and released.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	// 显示加载进度
		private void showProgress() {
			// Loading state: only the progress bar is visible.
			myScrollView.setVisibility(View.GONE);
			myProgress.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		// 显示异常处理
		private void showRefresh(String message) {
			// Error or empty state: only the empty view is visible, with the given message in its
			// text view.
			myScrollView.setVisibility(View.GONE);
			myProgress.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) emptyView
					.findViewById(R.id.refresh_tv);
			textView.setText(message);
		}

		// 刷新完成后
		private void showListView() {
			// Success state: only the scroll view holding the comment and replies is visible.
			myScrollView.setVisibility(View.VISIBLE);
			myProgress.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);

		}
}
