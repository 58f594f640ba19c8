/*
 * Shows one activity comment with all its replies and lets the user post a reply, either to the
 * comment itself or to one listed reply. onCreate reads the appraise id and the comment from the
 * intent and builds the views in initview. It then calls refreashData, which fetches every reply
 * in one request and switches the screen between progress, retry panel and list. Tapping the reply
 * icon or a list row rebinds the single send button, so the next post targets reply id 0 or that
 * row's id. uploadReply posts the text and appends the replies the server returns to the adapter.
 * Both requests store their listener in the shared callback field, and each call overwrites it.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.ixnono.custom.CommentAllReplysAdapter;
import com.ixnono.custom.ImageLoaderTool;
import com.ixnono.entity.CampaignReplys;
import com.ixnono.entity.ReplytoReplys;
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

public class CampaignReplyDetailActivity extends Activity{


	private ImageButton imageBtn;
	Dialog dialog = null;
	CommentAllReplysAdapter commentRelysAdapter;
	ListView mListView;
	/**
	 * Starts empty and is the adapter's first data set; refreashData later replaces this field
	 * with the parsed list.
	 */
	List<ReplytoReplys> replylist = new ArrayList<ReplytoReplys>();
	private PhrHttpRequestCallBack<String> callback;

	private int indexPage = 1;
	/**
	 * With page 1 and this size, every reply is asked for in a single page: pageSize is sent as
	 * "2147483647".
	 */
	private int pageSize = Integer.MAX_VALUE;
	private EditText replyEdit;
	private RelativeLayout replyRelativelayout;
	private CampaignReplys comment = new CampaignReplys();
	private ProgressDialog mDialog = null;
	private TextView user_comment;
	private TextView time_tv;

	int appraiseId;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();
	private ImageView headImg;// 头像
	private TextView user;// 作者
	private ImageView sendReply;//回复
	private ProgressBar myProgress;
	private View emptyView;
	private Button refresh_btn;
	private ScrollView myScrollView;


	/**
	 * Any earlier dialog is dismissed first, so at most one is on screen. It cannot be cancelled,
	 * so it stays until a callback calls cancelRequestDialog.
	 */
	public void showRequestDialog(String title) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(title);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * Dismisses and clears the dialog only while it is showing; showRequestDialog handles a
	 * leftover one.
	 */
	public void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * This and the next two helpers each make exactly one of the scroll view, the progress bar and
	 * the empty/retry view visible.
	 */
	private void showProgress(){
		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	private void showRefresh(String message){
		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.GONE);
		// The message goes into refresh_tv inside the empty view, so the same panel serves both
		// "no replies" and "failed".
		emptyView.setVisibility(View.VISIBLE);
		((TextView)emptyView.findViewById(R.id.refresh_tv)).setText(message);
	}
	private void showListView(){
		myScrollView.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 */
	private void setTitel(String title) {
		imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(title);

		imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 左面按钮的监听
				finish();
				// Called after finish so the slide animations apply to this screen's exit.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_selectpt_view);
		setTitel("所有评论");
		// The same head placeholder is passed for the loading, empty and failed cases.
		imageLoaderTool.initImageLoader(this, R.drawable.head_intro,
				R.drawable.head_intro, R.drawable.head_intro, 6);
		headImg = (ImageView) findViewById(R.id.iv_user_photo);
		myScrollView = (ScrollView) findViewById(R.id.scroll_lv);
		Intent intent = getIntent();
		// -1 when the extra is absent, and that value is still sent as appraiseId in both
		// requests.
		appraiseId = intent.getIntExtra("appraiseId", -1);

		// Replaces the field's initial empty object. If the extra is missing this is null, and
		// initview then skips filling the header, as the logs here do.
		comment = (CampaignReplys) intent.getSerializableExtra("comment");

		// Must run before refreashData, whose callbacks use the progress bar, empty view, refresh
		// button and adapter set up here; the scroll view was looked up just above for the same
		// reason.
		initview();
		if (comment != null) {
			Log.e("user",comment.getUser()+"");
			Log.e("content",comment.getContent()+"");
		}
		refreashData();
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
		replyRelativelayout = (RelativeLayout) findViewById(R.id.reply_relativelayout);

		// Focusing the edit text fires the focus listener below, which shows the reply panel. The
		// send button's listener is replaced on every tap, so the target is whichever of icon or
		// row was tapped last.
		sendReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyEdit.requestFocus();
				String name = getComment() == null ? "" : getComment().getUser();
				replyEdit.setHint("回复 " + name);
				replyRelativelayout.findViewById(R.id.sendbtn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only an empty string is ignored; whitespace-only text is still
								// posted.
								if (!replyEdit.getText().toString().equals("")) {
									//回复文章
									uploadReply(replyEdit.getText().toString(),
											appraiseId,0);
									// Cleared as soon as the request is started, before its result
									// is known.
									replyEdit.setText("");
								}
							}
						});
			}
		});
		//对某条回复评论
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				replyEdit.requestFocus();
				// position indexes the adapter's list directly, which holds because no header
				// views are added to this ListView.
				String name = commentRelysAdapter.getReplys().get(position)
						.getReplyuser();
				replyEdit.setHint("回复 " + name);
				// Captured as final so the send listener posts to this row's reply; for example,
				// tapping a row with id 12 sends replyId "12".
				final int replyId = commentRelysAdapter.getReplys().get(position)
						.getId();
				replyRelativelayout.findViewById(R.id.sendbtn).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!replyEdit.getText().toString().equals("")) {
									uploadReply(replyEdit.getText().toString(),
											appraiseId,replyId);
									replyEdit.setText("");
								}
							}
						});
			}
		});
		// The refresh button lives inside the empty view, so it is only reachable while that view
		// is visible.
		refresh_btn = (Button) emptyView.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreashData();
			}
		});
		replyEdit = (EditText) findViewById(R.id.replyedt);
		replyRelativelayout = (RelativeLayout) findViewById(R.id.reply_relativelayout);
		replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts only when focus is gained; losing focus leaves the panel as it is.
				// toggleSoftInput switches the keyboard's state rather than forcing it open.
				if (hasFocus) {
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// A tap on the panel background hides the panel and the keyboard.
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
				// Back hides the panel, and returning false leaves the key event unconsumed, so
				// normal back handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					replyRelativelayout.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// The adapter starts with the empty replylist and is filled later by setReplys or
		// addReplys.
		commentRelysAdapter = new CommentAllReplysAdapter(this, replylist,
				appraiseId);
		mListView.setAdapter(commentRelysAdapter);
		if (comment != null) {
			user.setText(comment.getUser());
			user_comment.setText(comment.getContent());
			time_tv.setText(comment.getAppraiseBeforedate());
			imageLoaderTool.displayImage(comment.getHeadimg(),headImg);
		}
	}

	/**
	 * replyid 0 means a reply to the comment itself and is sent as an empty replyId; any other
	 * value is sent as its decimal text.
	 */
	public void uploadReply(final String content, final int appraiseid,int replyid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseid + ""));
		if (replyid == 0) {
			nvps.add(new BasicNameValuePair("replyId", ""));		
		} else {
			nvps.add(new BasicNameValuePair("replyId", replyid+ ""));
		}
		// lasttime is the replydate of the last item currently in the adapter, or an empty string
		// when the list is empty.
		int size = commentRelysAdapter.getReplys().size();
		String time = "";
		if (size > 0) {
			time = commentRelysAdapter.getReplys().get(size - 1).getReplydate();
		}
		nvps.add(new BasicNameValuePair("lasttime", time));// last回复时间
		Log.e("lasttime", time + "");
		callback = new PhrHttpRequestCallBack<String>() {
			public void onStart() {
				showRequestDialog("评论回复中。。");
			};

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				cancelRequestDialog();
				//返回数据
				Log.e("success", responseInfo.result + "");
				// On a negative stateCode the server's error text is shown and the reply panel
				// stays open with its state unchanged.
				if (isSuccessUpdateApparaise(responseInfo.result)) {
					List<ReplytoReplys> newReplysList = getReplys(responseInfo.result);
				// Replies from the response are appended to what is shown, not swapped in, and the
				// input panel closes only on success. The list shows even where it was empty.
				commentRelysAdapter.addReplys(newReplysList);
				commentRelysAdapter.notifyDataSetChanged();
				showListView();
					// Hides the panel, clears the text again and closes the keyboard.
					hiddenSendLinearlayout();
				} else {
					Toast.makeText(CampaignReplyDetailActivity.this,AreaUtil.getErrorMsg(responseInfo.result), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(CampaignReplyDetailActivity.this, "网络出问题了!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return CampaignReplyDetailActivity.this;
			}
		};
		Server.getData(callback, "activityAppraise_reply.do", nvps);
	}

	/**
	 * Returns true only when stateCode contains "success" anywhere in it, e.g. "success_1".
	 * Invalid JSON or a missing stateCode key throws JSONException, which is caught here and
	 * yields false.
	 */
	public boolean isSuccessUpdateApparaise(String json) {
		boolean isSuccess = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("stateCode").contains("success")) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Reset on every call, because only the first page is ever requested.
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseId + ""));
		Log.e("indexPage", "" + indexPage);
		Log.e("pageSize", "" + pageSize);
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("start","start");
				showProgress();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.e("load","load");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// getReplys returns null on a malformed response, which offers a retry as a failure
				// does.
				replylist = getReplys(responseInfo.result);
				if (replylist != null && replylist.size() == 0) {
					showRefresh("没有回复信息");
					// With nothing to show there is nothing to retry, so the button is hidden and
					// made unclickable.
					refresh_btn.setVisibility(View.GONE);
					refresh_btn.setClickable(false);
				} else if (replylist != null && replylist.size() > 0) {
					commentRelysAdapter.setReplys(replylist);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();
				} else {
					// The arguments are ignored by onFailure, so null is passed for both.
					onFailure(null, null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Makes the button visible again after the empty case hid it.
				refresh_btn.setVisibility(View.VISIBLE);
				showRefresh("获取失败，请重新尝试");
			}

			@Override
			public Context getContext() {
				return CampaignReplyDetailActivity.this;
			}
		};
		Server.getData(callback, "activityAppraise_findByAppraiseId.do", nvps);
	}
	/**
	 * "replydata" is read as a string, which is the JSON array's text, and Gson turns it into the
	 * list. Invalid JSON or a missing key gives null. The local replylist shadows the field of the
	 * same name.
	 */
	public List<ReplytoReplys> getReplys(String json) {
		List<ReplytoReplys> replylist = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String Msg = jsonObject.getString("replydata");
			Gson gson = new Gson();
			Log.e("Msg0", Msg);
			replylist = gson.fromJson(Msg,
					new TypeToken<List<ReplytoReplys>>() {
			}.getType());
			Log.e("infosize", replylist.size() + "");
			Log.e("Msg1", "hello");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replylist;
	}
	private void closeInputMethod() {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive reports whether the input method is serving any view; the keyboard is then
			// hidden using the focused view's window token.
			boolean isOpen = imm.isActive();
			if (isOpen) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyEdit.setText("");
		closeInputMethod();
	}
	public CampaignReplys getComment() {
		return comment;
	}
	public void setComment(CampaignReplys comment) {
		this.comment = comment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause below closes it, so the two must
		// stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
