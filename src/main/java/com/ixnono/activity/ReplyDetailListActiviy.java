/*
 * Shows one article comment with its full list of replies and lets the user reply to the comment
 * or to any single reply. onCreate reads the comment and its appraiseId from the intent, initview
 * wires the views and fills the header, and refreashData loads every reply into
 * CommentAllReplysAdapter. Tapping the reply icon or a list row rebinds the send button to
 * uploadReply with the chosen target. A successful upload appends the returned replies to the same
 * adapter. Progress, list and retry views are switched so that only one of them is visible at a
 * time.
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
import com.ixnono.entity.NewReplys;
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

/**
 * 健康资讯评论的详细回复列表中的Activity
 */
public class ReplyDetailListActiviy extends Activity {
	/**
	 * Comment id from the intent extra, or -1 when the extra is absent; it is sent with both the
	 * load request and the upload request.
	 */
	int appraiseId;
	private PhrHttpRequestCallBack<String> callback;
	CommentAllReplysAdapter commentRelysAdapter;
	private View emptyView;
	private ImageView headImg;
	private TextView user, user_comment, time_tv;
	private ProgressBar myProgress;
	private ScrollView myScrollView;
	ListView mListView;
	private Button refresh_btn;
	private EditText replyEdit;
	private RelativeLayout replyRelativelayout;
	private ImageView sendReply;
	Dialog dialog = null;
	/** 用来缓存数据 */
	List<ReplytoReplys> replylist = new ArrayList<ReplytoReplys>();
	/** 用來分頁 */
	private int indexPage = 1;
	/**
	 * Set to the largest int so the single page requested by refreashData holds all replies, e.g.
	 * pageNo=1 and pageSize=2147483647; indexPage is never advanced past 1.
	 */
	private int pageSize = Integer.MAX_VALUE;
	/**
	 * Replaced in onCreate by the serialized intent extra, so it can become null; each place that
	 * reads it checks for null first.
	 */
	private NewReplys comment = new NewReplys();
	private ProgressDialog mDialog = null;
	private ImageLoaderTool imageLoaderTool = new ImageLoaderTool();

	
	/**
	 * Dismisses any dialog still held before creating a new one, so at most one blocking dialog is
	 * tracked. msg becomes the title while the message text stays fixed, and the user cannot
	 * cancel the dialog.
	 */
	public void showRequestDialog(String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(msg);
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * Dismisses only when the dialog is showing; otherwise the reference is kept.
	 */
	public void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/** ***********************************UI Events BEGIN ****************************** */
	// 显示正在加载
	private void showProgress() {

		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	// 显示刷新
	private void showRefresh(String tips) {
		myScrollView.setVisibility(View.GONE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		((TextView) emptyView.findViewById(R.id.refresh_tv)).setText(tips);
	}

	// 显示listView
	private void showListView() {
		myScrollView.setVisibility(View.VISIBLE);
		myProgress.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_detail_layout);
		imageLoaderTool.initImageLoader(this, R.drawable.head_intro,
				R.drawable.head_intro, R.drawable.head_intro, 6);
		headImg = (ImageView) findViewById(R.id.iv_user_photo);
		myScrollView = (ScrollView) findViewById(R.id.scroll_lv);
		Intent intent = getIntent();
		appraiseId = intent.getIntExtra("appraiseId", -1);
		comment = (NewReplys) intent.getSerializableExtra("comment");
		// initview runs after comment is read because it fills the header from it. refreashData
		// runs last because its callbacks drive views that initview looks up.
		initview();
		if (comment != null) {
			Log.e("user", comment.getUser() + "");
			Log.e("content", comment.getContent() + "");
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
		mListView.setDivider(null);// 将divider设置成透明的
		myProgress = (ProgressBar) findViewById(R.id.myprogress);
		emptyView = findViewById(R.id.empty_rel);
		replyEdit = (EditText) findViewById(R.id.replyedt);
		replyRelativelayout = (RelativeLayout) findViewById(R.id.reply_relativelayout);

		// Targets the comment itself. The send button is rebound here and in the row click below,
		// so whichever target was tapped last decides the id uploadReply receives.
		sendReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				replyEdit.requestFocus();
				String replyUser = getComment() == null ? "" : getComment().getUser();
				replyEdit.setHint("回复 " + replyUser);
				replyRelativelayout.findViewById(R.id.sendbtn)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Empty text sends nothing; the field is cleared right after the
								// request is queued.
								if (!replyEdit.getText().toString().equals("")) {
									uploadReply(replyEdit.getText().toString(),
											appraiseId, 0);
									replyEdit.setText("");
								}

							}
						});

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				replyEdit.requestFocus();
				String replyUser = commentRelysAdapter.getReplys()
						.get(position).getReplyuser();
				replyEdit.setHint("回复 " + replyUser);
				// Id of the tapped reply, captured as final for the send listener; passing it as
				// replyid makes the new reply answer that reply instead of the comment.
				final int replyId = commentRelysAdapter.getReplys().get(position)
						.getId();

				replyRelativelayout.findViewById(R.id.sendbtn)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								if (!replyEdit.getText().toString().equals("")) {
									uploadReply(replyEdit.getText().toString(),
											appraiseId, replyId);
									replyEdit.setText("");
								}

							}
						});
			}
		});

		// The retry button lives inside emptyView and reloads the whole list.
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
				// Gaining focus shows the reply bar and toggles the soft keyboard. Losing focus
				// does nothing, so hiding is left to the bar click, the back key and
				// hiddenSendLinearlayout.
				if (hasFocus) {
					replyRelativelayout.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				}
			}
		});

		// A tap on the bar area itself hides the bar and the keyboard.
		replyRelativelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				replyRelativelayout.setVisibility(View.GONE);
				closeInputMethod();
			}
		});

		// 回复框EditText隐藏控制
		replyEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the back key go on to its default handling after the bar is
				// hidden.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					replyRelativelayout.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// The adapter starts on the replylist field; refreashData later hands it a new list
		// through setReplys.
		commentRelysAdapter = new CommentAllReplysAdapter(ReplyDetailListActiviy.this, replylist,appraiseId);
		mListView.setAdapter(commentRelysAdapter);
		if (comment != null) {

			user.setText(comment.getUser());
			user_comment.setText(comment.getContent());
			time_tv.setText(comment.getAppraiseBeforedate());
			imageLoaderTool.displayImage(comment.getHeadimg(), headImg);
		}
	}

	/**
	 * Posts a reply to saveOrupdateArticleAppraiseReply.do, where replyid 0 means the reply is to
	 * the comment itself. On success the response's replydata list is appended to the adapter and
	 * the reply bar closes. A non-success stateCode shows the server's error text from AreaUtil,
	 * and a network failure shows a toast.
	 */
	public void uploadReply(String content, int appraiseid, int replyid) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("appraiseid", appraiseid + ""));
		// A target of 0 is sent as an empty replyid, e.g. replying to the comment gives replyid=""
		// while replying to reply 42 gives replyid="42".
		if (replyid == 0) {
			nvps.add(new BasicNameValuePair("replyid", ""));

		}else{
			nvps.add(new BasicNameValuePair("replyid", replyid + ""));
		}
		// lasttime is the replydate of the last reply the adapter holds, or an empty string when
		// it holds none.
		int size = commentRelysAdapter.getReplys().size();
		String time = "";
		if (size > 0) {
			time = commentRelysAdapter.getReplys().get(size - 1).getReplydate();
		}
		nvps.add(new BasicNameValuePair("lasttime", time));
		Log.e("lasttime", "" + time);
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				showRequestDialog("评论回复中。。");

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				cancelRequestDialog();
				Log.e("success", info.result + "");
				if (isSuccessUpdateApparaise(info.result)) {
					List<ReplytoReplys> newReplysList = getReplys(info.result);
					commentRelysAdapter.addReplys(newReplysList);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();
					hiddenSendLinearlayout();

				} else {
					Toast.makeText(ReplyDetailListActiviy.this,AreaUtil.getErrorMsg(info.result), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("failure", "true");
				cancelRequestDialog();
				Toast.makeText(ReplyDetailListActiviy.this, "网络出问题了!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return ReplyDetailListActiviy.this;
			}
		};
		Server.getData(callback, "saveOrupdateArticleAppraiseReply.do", nvps);
	}

	/**
	 * True only when the JSON has a stateCode string containing "success"; a missing key or
	 * unparsable text is caught and gives false.
	 */
	public boolean isSuccessUpdateApparaise(String content) {
		boolean isSuccess = false;
		try {
			JSONObject jsonObj = new JSONObject(content);
			if (jsonObj.getString("stateCode").contains("success")) {
				isSuccess = true;
			} else {
				isSuccess = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Reloads the reply list from page 1, showing the progress bar on start. An empty result shows
	 * the no-reply tip without a retry button. A non-empty one replaces the adapter's data and
	 * shows the list, and a failure shows the retry view.
	 */
	public void refreashData() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		indexPage = 1;
		nvps.add(new BasicNameValuePair("pageNo", indexPage + ""));
		nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
		nvps.add(new BasicNameValuePair("appraiseId", appraiseId + ""));
		Log.e("indexPage", indexPage + "");
		Log.e("pageSize", pageSize + "");
		callback = new PhrHttpRequestCallBack<String>() {

			@Override
			public void onStart() {
				Log.e("start", "start");
				showProgress();

			}

			@Override
			public void onLoading(long count, long current, boolean isUploading) {
				Log.e("load", "load");

			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// This replaces the field's list with the freshly parsed one. A null result
				// offers a retry, as a failure does.
				replylist = getReplys(info.result);
				if (replylist != null && replylist.size() == 0) {
					showRefresh("没有回复信息");
					// Retry is hidden since an empty list is a valid answer, not an error.
					refresh_btn.setVisibility(View.GONE);
					refresh_btn.setClickable(false);
				} else if(replylist != null && replylist.size() >0) {
					commentRelysAdapter.setReplys(replylist);
					commentRelysAdapter.notifyDataSetChanged();
					showListView();
				} else {
					// A null parse result goes through the same path as a network failure.
					onFailure(null, null);
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// Made visible again because the empty-list branch may have hidden it earlier.
				refresh_btn.setVisibility(View.VISIBLE);
				showRefresh("获取失败，请重新尝试");

			}

			@Override
			public Context getContext() {
				return ReplyDetailListActiviy.this;
			}
		};
		Server.getData(callback, "findAllArticleAppraiseReplyByappraiseIdToPage.do",
				nvps);
	}

	/**
	 * Reads the replydata field as a JSON array string and maps it with Gson into ReplytoReplys; a
	 * JSONException is caught and null is returned.
	 */
	public List<ReplytoReplys> getReplys(String content) {
		List<ReplytoReplys> infos = null;
		try {
			JSONObject jsonObj = new JSONObject(content);
			String Msg = jsonObj.getString("replydata");

			Gson gson = new Gson();

			Log.e("Msg0", Msg);
			infos = gson.fromJson(Msg,
					new TypeToken<List<ReplytoReplys>>() {
					}.getType());
			Log.e("infosize", infos.size() + "");

			Log.e("Msg1", "hello");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Hides the keyboard using the window token of the currently focused view, and only when the
	 * input method reports itself active.
	 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}

	}

	/**
	 * Called after a successful upload: hides the reply bar, clears any text and closes the
	 * keyboard.
	 */
	public void hiddenSendLinearlayout() {
		replyRelativelayout.setVisibility(View.GONE);
		replyEdit.setText("");
		closeInputMethod();
	}

	public NewReplys getComment() {
		return comment;
	}

	public void setComment(NewReplys comment) {
		this.comment = comment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics SDK records the time this screen is
		// in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
