/*
 * Starts the app. Without a stored account and a non-empty password, it opens MenuActivity at
 * once. Otherwise it logs in through login.do with the RSA-encrypted password and the device and
 * app types. A good reply stores the token and the user's info, sets loginTag, starts the chat
 * login and opens the menu with "autologinintent". Any failure along the way (encryption, HTTP, an
 * error reply or a parse exception) opens the menu without that extra. Every path ends in
 * openMenu, which finishes this activity.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.RSACoder;
import com.ixnono.util.Server;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 启动页：有保存的账号和密码时先登录，再进入主界面。
 */
public class StartMainActivity extends Activity {
	/** Set once this start has logged the stored account in, so MainFragment does not do it again. */
	public static String loginTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = LoginInfo.getACCOUNT(this);
		String password = LoginInfo.getPASSWORD(this);
		// A null account, a null password or an empty password skips the request; an empty account
		// is still tried.
		if (account == null || password == null || password.equals("")) {
			openMenu(false);
			return;
		}
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("user", account));
		try {
			// An encryption failure falls through to the menu without logging in.
			nvps.add(new BasicNameValuePair("password", RSACoder.encryptByPublicKey(password)));
		} catch (Exception e) {
			e.printStackTrace();
			openMenu(false);
			return;
		}
		nvps.add(new BasicNameValuePair("deviceType", Server.deviceType + ""));
		nvps.add(new BasicNameValuePair("appType", Server.apptype + ""));
		Server.getData(new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (!AreaUtil.isRightData(responseInfo.result)) {
					openMenu(false);
					return;
				}
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					LoginInfo.setTOKEN(json.getString("token"));
					UserInfo userInfo = new Gson().fromJson(json.getString("userInfo"), UserInfo.class);
					UserInfoFactory.setLocalUserInfo(StartMainActivity.this, userInfo);
					// Set before the menu opens, so a later screen can tell that this start
					// already logged the account in.
					loginTag = "fromStart";
					// The chat login uses the user id (made a String) and the password returned in
					// the reply, not the stored one.
					Server.hxLogin(userInfo.getUserId() + "", userInfo.getPassWord(), StartMainActivity.this);
					openMenu(true);
				} catch (Exception e) {
					e.printStackTrace();
					openMenu(false);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				openMenu(false);
			}
		}, "login.do", nvps, true);
	}

	/**
	 * When logined is true, the intent carries "autologinintent"; finish() removes this screen, so
	 * Back from the menu does not return here.
	 */
	private void openMenu(boolean logined) {
		Intent intent = new Intent(this, MenuActivity.class);
		if (logined) {
			intent.putExtra("autologinintent", "fromStart");
		}
		startActivity(intent);
		finish();
	}
}
