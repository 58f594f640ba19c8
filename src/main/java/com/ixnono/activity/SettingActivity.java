/*
 * Shows the settings screen with rows for about, back, password change, phone update, logout and
 * version check. onCreate injects the annotated views and registers the activity with
 * MainApplication. It then shows the password, divider and logout rows only when the "nowLogin"
 * extra ends with the stored account. Logout and version check each put a new
 * PhrHttpRequestCallBack in the shared callback field and send it through Server.getData, and its
 * handlers open and close the single progress dialog kept in mDialog. The logout and update
 * prompts share the noticeDialog field, so their buttons dismiss whichever prompt was created
 * last.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.ixnono.custom.ApkNewDialog;
import com.ixnono.custom.ClearLocalDate;
import com.ixnono.custom.CustomDialog;
import com.ixnono.custom.HealthTool;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.ixnono.fragment.MainFragment;
import com.ixnono.util.ApkVersionUtil;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置界面
 * 
 */
public class SettingActivity extends Activity {

	// 标题
	@ViewInject(R.id.top_title)
	TextView tv_title;
	// 关于
	private RelativeLayout aboutLayout;
	// 左键
	private ImageButton imageBtn;
	/**
	 * Holds the most recently created prompt. The button listeners of both the logout and update
	 * dialogs dismiss it through this field, not through the DialogInterface they receive.
	 */
	private Dialog noticeDialog;
	@ViewInject(R.id.exitLayout)
	RelativeLayout exLayout;

	@ViewInject(R.id.modpwd)
	RelativeLayout modpwdLayout;

	@ViewInject(R.id.checkApk)
	RelativeLayout checkApkLayout;

	@ViewInject(R.id.view1)
	View view1;
	@ViewInject(R.id.layout_up_phone)
	RelativeLayout upPhoneLayout;

	/**
	 * Account string passed in by the starting intent under "nowLogin". It is null when the extra
	 * is absent, and then the owner-only rows are hidden.
	 */
	private String nowLogin;
	/**
	 * Reassigned on every logout or version-check request, so it refers only to the latest
	 * request's callback.
	 */
	private PhrHttpRequestCallBack<String> callback;

	/**
	 * At most one progress dialog is kept here: showRequestDialog replaces it and
	 * cancelRequestDialog clears it.
	 */
	private ProgressDialog mDialog = null;

	/**
	 * Any earlier dialog is dismissed first, so overlapping requests leave one visible dialog. The
	 * argument becomes the title while the message is fixed, and setCancelable(false) stops the
	 * back key from closing it.
	 */
	private void showRequestDialog(String toast) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("请稍后....");
		mDialog.setTitle(toast);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * The field is cleared only when the dialog is showing; a created but hidden dialog stays
	 * referenced until showRequestDialog replaces it.
	 */
	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	 public void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.settings);
	 // Fills the @ViewInject fields and binds the @OnClick methods from the inflated layout, so it
	 // must follow setContentView and come before tv_title or the layout fields are used.
	 ViewUtils.inject(this);
		addActiviy();
	 tv_title.setText("系统设置");
	 aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
	 imageBtn = (ImageButton)findViewById(R.id.left_btn1);
	
	 // 判断登陆的人是否是自己
	 nowLogin = getIntent().getStringExtra("nowLogin");

		// The match uses endsWith, so nowLogin "x_abc" with stored account "abc" counts as the
		// owner. An exception while reading the local user info is only printed and leaves the
		// rows at their layout defaults.
		try {
			if (nowLogin != null
					&& UserInfoFactory.getLocalUserInfo(this).getAccount() != null
					&& nowLogin.endsWith(UserInfoFactory
							.getLocalUserInfo(this).getAccount())) {
				modpwdLayout.setVisibility(RelativeLayout.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				exLayout.setVisibility(RelativeLayout.VISIBLE);
			} else {
				modpwdLayout.setVisibility(RelativeLayout.GONE);
				view1.setVisibility(View.GONE);
				exLayout.setVisibility(RelativeLayout.GONE);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
	 aboutLayout.setOnClickListener(new View.OnClickListener() {
	 public void onClick(View v) {
	 Intent intent = new Intent(SettingActivity.this,AboutActivity.class);
	 SettingActivity.this.startActivity(intent);
	 }
	 });
	 imageBtn.setOnClickListener(new View.OnClickListener() {
	 @Override
	 public void onClick(View v) {
	 // finish comes first so the slide animations given to overridePendingTransition apply to this
	 // exit.
	 finish();
	 overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	 }
	 });
	
	 modpwdLayout.setOnClickListener(new View.OnClickListener() {
	
	 @Override
	 public void onClick(View v) {
	 Intent intent = new Intent(SettingActivity.this,
	 ModPwdActivity.class);
	 startActivity(intent);
	 }
	 });
	 
	 upPhoneLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent (SettingActivity.this,UpdatePhoneActivity.class);
			startActivity(intent);
		}
	});
	
	}

	@OnClick(R.id.exitLayout)
	public void exitUser(View v) {
		String title = "注销并退出后将不保存用户信息,确认退出？";

		CustomDialog.Builder builder = new CustomDialog.Builder(
				SettingActivity.this);
		builder.setTitle("注销退出");
		builder.setMessage(title);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// noticeDialog refers here to the dialog created at the end of this
						// method, which is what gets dismissed before logging out.
						noticeDialog.dismiss();
						exitAccount();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
					}
				});

		noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * Sends the stored user id as "baiduId" together with the channel id to logout.do. After a
	 * response accepted by AreaUtil.isRightData, each path clears the saved password, sets the
	 * login state to "isOut", wipes local user data, resets MainFragment.LoginAccount, the stored
	 * user and scores, and finally calls killApp. A rejected response or a network failure only
	 * shows a toast and keeps the user logged in.
	 */
	public void exitAccount() {
		String userId = UserUtils.getUserId(SettingActivity.this);
		String channelId = UserUtils.getChannelId(SettingActivity.this);
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channelId", channelId));
		nvps.add(new BasicNameValuePair("baiduId", userId));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				showRequestDialog("正在注销");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				cancelRequestDialog();
				if (AreaUtil.isRightData(response.result)) {
					if(DemoHXSDKHelper.getInstance().isLogined()){
						// The chat-SDK logout is asynchronous, so the local cleanup runs inside
						// its callbacks. onError repeats the same cleanup, so a chat logout error
						// never blocks the local sign-out.
						MainApplication.getInstance().logout(new EMCallBack() {
							
							@Override
							public void onSuccess() {
								// 更新app的登录状态
								UserInfo userInfo = new UserInfo();
								LoginInfo.setPASSWORD("",SettingActivity.this);
								LoginInfo.setLOGINSTATE("isOut",SettingActivity.this);
								ClearLocalDate.clearUserInfo(SettingActivity.this);
								MainFragment.LoginAccount = null;
								// 释放当前用户信息
								try {
									// The stored user is replaced with an empty UserInfo inside a
									// try, so a failed write is only printed and killApp still
									// runs.
									UserInfoFactory.setLocalUserInfo(getApplicationContext(), userInfo);
									LoginInfo.setPublicScores(new PublicScores(),getApplicationContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
	
								// killApp runs last so the preferences and stored user are reset
								// before MainApplication shuts the app down.
								killApp();
							}

							@Override
							public void onProgress(int progress, String status) {

							}
	
							@Override
							public void onError(int code, String message) {
								UserInfo userInfo = new UserInfo();
								LoginInfo.setPASSWORD("",SettingActivity.this);
								LoginInfo.setLOGINSTATE("isOut",SettingActivity.this);
								ClearLocalDate.clearUserInfo(SettingActivity.this);
								MainFragment.LoginAccount = null;
								// 释放当前用户信息
								try {
									UserInfoFactory.setLocalUserInfo(getApplicationContext(), userInfo);
									LoginInfo.setPublicScores(new PublicScores(),getApplicationContext());
								} catch (Exception e) {
									e.printStackTrace();
								}
	
								killApp();
							}
	
						});
					}else{
						Toast.makeText(SettingActivity.this, "注销成功", 1000).show();
						// 更新app的登录状态
						UserInfo userInfo = new UserInfo();
						LoginInfo.setPASSWORD("",SettingActivity.this);
						LoginInfo.setLOGINSTATE("isOut",SettingActivity.this);
						ClearLocalDate.clearUserInfo(SettingActivity.this);
						MainFragment.LoginAccount = null;
						// 释放当前用户信息
						try {
							UserInfoFactory.setLocalUserInfo(getApplicationContext(), userInfo);
							LoginInfo.setPublicScores(new PublicScores(),getApplicationContext());
						} catch (Exception e) {
							e.printStackTrace();
						}

						killApp();
					}
				} else {
					Toast.makeText(SettingActivity.this, "注销失败", 1000).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				cancelRequestDialog();
				Toast.makeText(SettingActivity.this, "注销失败", 1000).show();

			}

			@Override
			public Context getContext() {
				return SettingActivity.this;
			}
		};
		Server.getData(callback, "logout.do", nvps);

	}

	/**
	 * The check always queries the app name "Area"; this is the only caller of updateApk in this
	 * class.
	 */
	@OnClick(R.id.checkApk)
	public void checkApk(View v) {
		updateApk("Area");
	}

	/**
	 * Asks versioncheck.do for the "USER" build of the named app. For an accepted response, the
	 * four getters below each reparse the JSON, and a newer server version opens the update
	 * dialog. An older version or a rejected response shows "已是最新版本!", while network failure shows
	 * "获取版本失败!".
	 */
	public void updateApk(String name) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("appname", name));
		nvps.add(new BasicNameValuePair("type", "USER"));
		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				Log.e("service", "start");
				showRequestDialog("正在检测服务器版本");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.e("reslut", response.result);
				cancelRequestDialog();
				try {
					if (AreaUtil.isRightData(response.result)) {
						// On malformed JSON getVersionName returns an empty string instead of
						// throwing, and that value reaches the comparison below.
						String versionName = getVersionName(response.result);

						String localApkVersion = ApkVersionUtil
								.getApkVersion(SettingActivity.this);
						// Versions are compared number by number, so "1.10" is above "1.9". A
						// missing or non-numeric version ends in NumberFormatException, which
						// shows the check as failed.
						if (ApkVersionUtil.isNewer(versionName, localApkVersion)) {
							Log.e("versionName", versionName);
							showUpdateDialog(
									getIfForceUpdate(response.result),
									getDownLoadUrl(response.result),
									getMessageUrl(response.result));
						} else {
							Toast.makeText(SettingActivity.this, "已是最新版本!", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(SettingActivity.this, "已是最新版本!", Toast.LENGTH_SHORT).show();
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
					Toast.makeText(SettingActivity.this, "获取版本失败!", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("msg", message);
				cancelRequestDialog();
				Toast.makeText(SettingActivity.this, "获取版本失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public Context getContext() {
				return SettingActivity.this;
			}
		};
		Server.getData(callback, "versioncheck.do", nvps);
	}

	/**
	 * The "version" field is read as a string holding nested JSON, which is parsed again for
	 * "appVersion". For example, {"version":"{\"appVersion\":\"1.2\"}"} returns "1.2". Any JSON
	 * error is printed and an empty string is returned.
	 */
	public String getVersionName(String result) {
		String resultVersion;
		String resultSta = new String();
		try {
			resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appVersion");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;

	}

	/**
	 * Uses the same two-level parse for the integer "isUpdate". A missing or unparsable field
	 * yields 0, which showUpdateDialog treats as an optional update.
	 */
	public int getIfForceUpdate(String result) {
		String resultVersion;
		int resultSta = 0;
		try {
			resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getInt("isUpdate");
			Log.e("forceUp", resultSta + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;

	}

	/**
	 * Returns the nested "appUrl", or an empty string on a JSON error; the update dialog opens
	 * this link.
	 */
	public String getDownLoadUrl(String result) {
		String resultVersion;
		String resultSta = new String();
		try {
			resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appUrl");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * Returns the nested "appDesc", or an empty string on a JSON error; the update dialog shows it
	 * as its message text and does not open it.
	 */
	public String getMessageUrl(String result) {
		String resultVersion;
		String resultSta = new String();
		try {
			resultVersion = new JSONObject(result).getString("version");
			resultSta = new JSONObject(resultVersion).getString("appDesc");
			Log.e("rEs", resultSta);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultSta;
	}

	/**
	 * forceFlag 1 marks a mandatory update: the warning says the current version will stop
	 * working, the back key cannot close the dialog, and both buttons end in killApp. Any other
	 * value gives an optional, cancelable prompt.
	 */
	private void showUpdateDialog(int forceFlag, final String url,
			String message) {
		String alarm = new String();
		if (forceFlag == 1) {
			alarm = "有新版本可用，您的当前版本将不能继续使用。是否现在升级?";

		} else {
			alarm = "有新版本可用，是否现在升级？";
		}
		alarm = HealthTool.ToDBC(alarm);

		ApkNewDialog.Builder builder = new ApkNewDialog.Builder(
				SettingActivity.this);
		builder.setTitle("升级提示");
		builder.setMessage(message);
		builder.setAlarm(alarm);

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				noticeDialog.dismiss();
				try {
					Intent intent = new Intent();
					// ACTION_VIEW hands the url to another app for the download. If no app can
					// handle it, startActivity throws and the catch shows "下载地址出错".
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					SettingActivity.this.startActivity(intent);
					Toast.makeText(SettingActivity.this, "正在下载版本", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SettingActivity.this, "下载地址出错", Toast.LENGTH_SHORT).show();
				}
				// For a mandatory update the app is shut down even after the download was started,
				// so the old version does not keep running.
				if (forceFlag == 1) {
					killApp();
				}
				if (forceFlag == 1) {
					Log.e("focre", "1");
				}
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining a mandatory update also ends the app; declining an optional one just
				// closes the prompt.
				noticeDialog.dismiss();
				if (forceFlag == 1) {
					killApp();
				}
			}
		});

		noticeDialog = builder.create();
		if (forceFlag == 1) {
			noticeDialog.setCancelable(false);
		} else {
			noticeDialog.setCancelable(true);
		}
		noticeDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called as a pair so that Umeng analytics records
		// the time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Logs the size of MainApplication's activity list, then adds this activity to it;
	 * removeActiviy, called in onDestroy, takes it back out.
	 */
	public void addActiviy() {
		MainApplication myApplication = (MainApplication) getApplicationContext();
		Log.e("activitysize", myApplication.getActivities().size()+"");
		myApplication.addActivity(SettingActivity.this);
	}

	public void removeActiviy() {
		MainApplication myApplication = (MainApplication) getApplicationContext();
		myApplication.removeActivity(SettingActivity.this);
	}

	/**
	 * Delegates to MainApplication.killApp; it is called after logout and when a mandatory update
	 * is accepted or declined.
	 */
	public void killApp() {
		MainApplication myApplication = (MainApplication) getApplicationContext();
		myApplication.killApp();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("destroy", "setting");
		removeActiviy();
	}
}
