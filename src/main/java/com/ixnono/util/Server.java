/*
 * Sends the app's requests to the health backend and recovers from an expired token. getData posts
 * form fields with the stored token placed first. When the reply's stateCode maps to TOKENINVALID,
 * it calls httpLogin, which logs in again with the saved account and an RSA-encrypted password,
 * stores the new token and repeats the request once through the four-argument getData with
 * isAutoLogin true. getImage downloads a bitmap and keeps its session cookie. The chat helpers log
 * in through EMChatManager; on error -1005, falseLoginHuanXin fetches another account, and the
 * static tag counter allows only one such retry.
 */
package com.ixnono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.google.gson.Gson;
import com.ixnono.custom.ClearLocalDate;
import com.ixnono.custom.MainApplication;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PublicScores;
import com.ixnono.entity.UserInfo;
import com.ixnono.entity.UserInfoFactory;
import com.ixnono.entity.UserUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用工具类
 */

public class Server {

	/**
	 * 正式服务器
	 */

	public static final String HEALTH_WEB = "http://server.example/HealthWeb/";
	/**
	 * Base URL that getData and httpLogin append the function path to, e.g. healthAPI +
	 * "shxinfo.do".
	 */
	public static final String healthAPI = "http://server.example/HealthServer/";
	public static final String imageurl = "http://server.example/HealthServer/";

	/**
	 * 地区数据获取接口
	 */
	public static final String areaInfoFunc = "areainfo.do";

	/**
	 * Holds the cookie up to its first ';'. In this file only getImage writes it.
	 */
	public static String JSESSIONID = null;

	static String resultText = new String();

	static Gson gson = new Gson();
	/**
	 * 根据参数获取图片
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static Bitmap getImage(String path) throws Exception {
		// Stays null when the status is not 200, so callers must handle a null bitmap.
		Bitmap mBitmap = null;

		URL url;
		url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The connect step waits at most 5000 ms. Exceptions from connect or getResponseCode
		// propagate through the declared throws Exception.
		conn.setConnectTimeout(5000);
		conn.connect();
		// 请求成功
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// 获取到服务器返回的图片
			InputStream inputStream = conn.getInputStream();
			// decodeStream returns null when the bytes are not a decodable image, so a 200 reply
			// can still yield null.
			mBitmap = BitmapFactory.decodeStream(inputStream);

			String cookieval = conn.getHeaderField("set-cookie");
			if (cookieval != null) {

				// Keeps only the name=value part, e.g. "JSESSIONID=abc; Path=/" becomes
				// "JSESSIONID=abc"; with no ';' the whole header is kept.
				int end = cookieval.indexOf(";");
				JSESSIONID = end >= 0 ? cookieval.substring(0, end) : cookieval;
				System.out.println("cookieval");
			} else {
				System.out.println("null");
			}
			inputStream.close();
		}
		conn.disconnect();
		return mBitmap;
	}
	
	/**
	 * 登录
	 * 
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 * @throws Exception 
	 */
	static void httpLogin(final PhrHttpRequestCallBack<String> phrHttpRequestCallBack,
			final String func, final List<NameValuePair> nvps) throws Exception {
		// Re-logs in after a token rejection and then replays the original func/nvps request, so
		// the caller's callback receives the replayed reply rather than the login reply.
		HttpUtils http = new HttpUtils();

		Log.e("PhrCallBack", "httpLogin");

		String userId = UserUtils.getUserId(phrHttpRequestCallBack.getContext());
		String channelId = UserUtils.getChannelId(phrHttpRequestCallBack.getContext());
		String account = LoginInfo.getACCOUNT(phrHttpRequestCallBack.getContext());
		String passWord = LoginInfo.getPASSWORD(phrHttpRequestCallBack.getContext());

		// Logs in only when both the stored account and password are non-empty; otherwise the else
		// branch reports a synthetic error.
		if ((account != null && passWord != null && !account.equals("") && !passWord
				.equals(""))
				|| phrHttpRequestCallBack == null) {

			Log.e("badiduIdServer", userId);
			Log.e("chanelIdServer", channelId);

			final List<NameValuePair> nvpss = new ArrayList<NameValuePair>();
			// The login request itself carries an empty token, because the old one has already
			// been rejected.
			nvpss.add(new BasicNameValuePair("token", ""));
			nvpss.add(new BasicNameValuePair("user", account));
			// The password is encrypted with RSACoder.encryptByPublicKey before it goes into the
			// form body.
			nvpss.add(new BasicNameValuePair("password", RSACoder.encryptByPublicKey(passWord)));
			nvpss.add(new BasicNameValuePair("baiduId", userId));
			nvpss.add(new BasicNameValuePair("channelId", channelId));

			RequestCallBack<String> callback = new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						// If the reply has no token field, the old token stays stored and the
						// replay below still runs, so the caller then receives that replay's reply
						// unchanged.
						LoginInfo.setTOKEN(json.getString("token"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 重新登录后只再请求一次：仍失效就把答复交给调用方，不再登录
					getData(phrHttpRequestCallBack, func, nvps, true);
					Log.e("PhrCallBack", "httpLoginSuccc");
				}

				@Override
				public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
					// A transport failure of the login is reported to the caller as the failure of
					// its original request.
					if (phrHttpRequestCallBack != null)
						phrHttpRequestCallBack.onFailure(error, msg);
					Log.e("PhrCallBack", "httpLoginFail");
				}
			};

			RequestParams params = new RequestParams();
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter(nvpss);
			Log.e("str", healthAPI + "login.do");
			// Uses the shared 30 s timeout from configTimeout.
			http.configTimeout(configTimeout);

			http.send(HttpRequest.HttpMethod.POST, healthAPI + "login.do", params, callback);
		} else {
			// Without stored credentials a reply {"stateCode":"error-032"} is built locally and
			// delivered through onSuccess, so callers handle it like a server answer.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("stateCode", "error-032");

			ResponseInfo<String> reSponseInfo = new ResponseInfo<String>(null,
					jsonObject.toString(), false);
			phrHttpRequestCallBack.onSuccess(reSponseInfo);
		}

	}

	/**
	 * 30 * 1000 = 30000 ms. It is static, so it is set at class load even though it is declared
	 * after httpLogin, which uses it.
	 */
	private static int configTimeout = 30 * 1000;

	/**
	 * 错误码判断替换token
	 * 
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 */
	public static void getData(final PhrHttpRequestCallBack<String> phrHttpRequestCallBack,
			final String func, final List<NameValuePair> nvps) {
		// Every request starts a re-login on TOKENINVALID; because httpLogin replays through the
		// isAutoLogin=true overload, one call chain logs in at most once.
		HttpUtils http = new HttpUtils();
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				phrHttpRequestCallBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					JSONObject json = new JSONObject(responseInfo.result);

					// A reply without a stateCode field, or one that is not JSON, throws and falls
					// into the catch, which hands the raw reply to the caller.
					if (StateCode.getCode(json.getString("stateCode")).equals(StateCode.TOKENINVALID)) {
						/** token拒绝服务 登录重新获取 */
						httpLogin(phrHttpRequestCallBack, func, nvps);
					} else {
						phrHttpRequestCallBack.onSuccess(responseInfo);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Also reached when httpLogin throws, so the caller then gets the original
					// TOKENINVALID reply.
					phrHttpRequestCallBack.onSuccess(responseInfo);
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				if (phrHttpRequestCallBack != null)
					phrHttpRequestCallBack.onFailure(error, msg);
			}
		};
		// The token always comes first, then the caller's pairs, e.g. nvps [usertype=user,
		// flag=get] gives token=…, usertype=user, flag=get. A null token is sent as an empty
		// string.
		List<NameValuePair> realNameValuePairs = new ArrayList<NameValuePair>();
		String tokenString = LoginInfo.getTOKEN();
		if (tokenString == null) {
			tokenString = "";
		}
		realNameValuePairs.add(new BasicNameValuePair("token", tokenString));
		if (nvps != null) {
			realNameValuePairs.addAll(nvps);
		}

		RequestParams params = new RequestParams();
		// When the callback fills params itself and returns true, neither the form content type
		// nor the token and nvps pairs are added.
		boolean addOtherBodyParmeter = phrHttpRequestCallBack.addOtherBodyParmeter(params);
		if (!addOtherBodyParmeter) {
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter(realNameValuePairs);
		}
		Log.e("str", healthAPI + func);

		http.configTimeout(configTimeout);
		http.send(HttpRequest.HttpMethod.POST, healthAPI + func, params, requestCallBack);
	}

	/**
	 * 带是否自动登录标记
	 * 
	 * @param phrHttpRequestCallBack
	 * @param func
	 * @param nvps
	 */
	public static void getData(final PhrHttpRequestCallBack<String> phrHttpRequestCallBack,
			final String func, final List<NameValuePair> nvps, final boolean isAutoLogin) {
		// isAutoLogin=true marks a request that already follows a re-login, so TOKENINVALID is
		// passed to the caller instead of triggering another login. With false it behaves like the
		// three-argument form.
		HttpUtils http = new HttpUtils();
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				phrHttpRequestCallBack.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					JSONObject json = new JSONObject(responseInfo.result);

					if ( !isAutoLogin && StateCode.getCode(json.getString("stateCode")).equals(
							StateCode.TOKENINVALID)) {
						/** token拒绝服务 登录重新获取 */
						httpLogin(phrHttpRequestCallBack, func, nvps);
					} else {
						phrHttpRequestCallBack.onSuccess(responseInfo);
					}

				} catch (Exception e) {
					e.printStackTrace();
					phrHttpRequestCallBack.onSuccess(responseInfo);
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				Log.e("Resp", error.toString() + "-" + msg);
				if (phrHttpRequestCallBack != null)
					phrHttpRequestCallBack.onFailure(error, msg);
			}
		};
		List<NameValuePair> realNameValuePairs = new ArrayList<NameValuePair>();
		String tokenString = LoginInfo.getTOKEN();
		if (tokenString == null) {
			tokenString = "";
		}
		realNameValuePairs.add(new BasicNameValuePair("token", tokenString));
		if (nvps != null) {
			realNameValuePairs.addAll(nvps);
		}

		RequestParams params = new RequestParams();
		boolean addOtherBodyParmeter = phrHttpRequestCallBack.addOtherBodyParmeter(params);
		if (!addOtherBodyParmeter) {
			params.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			params.addBodyParameter(realNameValuePairs);
		}
		Log.e("str", healthAPI + func);

		http.configTimeout(configTimeout);
		http.send(HttpRequest.HttpMethod.POST, healthAPI + func, params, requestCallBack);
	}

	public static int AreaChange = 101;

	public static int apptype = 1;
	public static int deviceType = 3;

	/**
	 * 患者申请获取所有关注的专家
	 */
	public static final String Func_getDoctorList = "getAllDoctor.do";
	/**
	 * 科室列表
	 */
	public static final String FUNC_GET_DEPARTMENT = "subscribe/dept.do";

	/**
	 * 站点列表
	 */
	public static final String FUNC_GET_STATION = "subscribe/station.do";

	/**
	 * 医生列表
	 */
	public static final String FUNC_GET_DOCTOR = "subscribe/doctor.do";
	
	/**
	 *患者通讯录
	 */
	public static final String Func_getMContacts = "getMUserHxContacts.do";

	/**
	 * 智能问答——问医生
	 */
	public static final String Func_askDoctor = "saveOrupdateQuestionsRecord.do";

	
	/**
	 * “咨询”模块--“智能问答”--获取所有问答信息
	 */
	public static final String Func_getAllQuestions = "findAllQuestionsRecordByUid.do";

	/**
	 * 用户手动登陆环信获取账号密码接口
	 * usertype userdoctor：病人医生互聊 user：病人之间互聊
	 *  flag get 获取账号密码
	 */
	public static final String Func_ReLoginHx = "shxinfo.do";


	/**
	 * 用户上传文章--图片文件接口
	 */
	public static final String Func_Article_Push_img = "userCircle_uploadImgAndArticle.do";

	public static final String Func_Article_Push = "userCircle_noUploadImgAndArticle.do";

	/**
	 * 跳转界面激活标识
	 */
	public static int InterCirleP_requestCode = 1000;
	public static int InterCirle_ArticlePush = 10;
	
	
	/**
	 * 判断是否有互联网链接
	 * @param context
	 * @return
	 */
	public static boolean isConnecting(Context context) {
		// Returns true only when the connectivity service exists and the active network is in the
		// CONNECTED state. No active network gives false.
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo network = conManager.getActiveNetworkInfo();
			if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does nothing unless the chat session is logged in. After logout it clears the stored
	 * password, sets state "isOut", wipes local user data, stores an empty UserInfo and
	 * PublicScores, and then logs in with userId/pwd.
	 */
	public static void hxLogchange(final String userId, final String pwd,
			final Context context) {
		// hx login in
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			//hx login out
			MainApplication.getInstance().logout(new EMCallBack() {

				@Override
				public void onSuccess() {
					UserInfo userInfo = new UserInfo();
					LoginInfo.setPASSWORD("", context);
					LoginInfo.setLOGINSTATE("isOut", context);
					ClearLocalDate.clearUserInfo(context);

					try {
						UserInfoFactory.setLocalUserInfo(
								context.getApplicationContext(), userInfo);
						LoginInfo.setPublicScores(new PublicScores(), context.getApplicationContext());
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					// Runs even when storing the reset data threw, because that exception is only
					// printed.
					hxLogin(userId, pwd, context);	
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {

					Toast.makeText(context, "环信切换账号异常", 1000).show();
				}
			});		
		}
	}
	
	
	public static void hxLogin(final String userId, final String pwd,
			final Context context) {
		// Any ongoing call is ended before the login when a session is already active.
		if (DemoHXSDKHelper.getInstance().isLogined()) {
			MainApplication.hxSDKHelper.endCall();
		}
		EMChatManager.getInstance().login(userId, pwd, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Resetting tag lets a later -1005 error fetch a fallback account again.
				tag = 0;
				Log.e("HXlogin", "onSuccess");
				Log.e("HXlogin_setHxID", "HxId:"+LoginInfo.getHXID(context));
				// The previous id is logged before userId replaces it.
				LoginInfo.setHXID(userId, context);
				MainApplication.getInstance().setUserName(userId);
				MainApplication.getInstance().setPassword(pwd);

				try {
					// A failure while loading groups or conversations is only printed; the login
					// is still treated as successful.
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onProgress(int progress, String status) {
				Log.e("HXlogin", "onProgress-" + progress);
			}

			@Override
			public void onError(int code, String message) {
				Log.e("HXlogin", "onError" + message);
				// Only code -1005 switches to the fetched fallback account; every other error
				// resets tag and shows a toast.
				if (code == -1005) {
					//此处获取假账号登录环信
					falseLoginHuanXin(context);
				} else {
					tag = 0;
					Toast.makeText(context, "网络异常，登录失败", 1000).show();
				}
			}
		});
	}
	
	// 该类专门来获取假账号登录环信
	private static PhrHttpRequestCallBack<String> HxCallback;
	/**
	 * Counts fallback fetches since the last reset. Trace: hxLogin fails with -1005, the fetch
	 * sets tag 0→1 and logs in; if that also fails with -1005, the next fetch makes tag 2, no
	 * login follows, and the loop stops.
	 */
	private static int tag;
	private PhrHttpRequestCallBack<String> Callback;
	/**
	 * Posts usertype=user and flag=get to shxinfo.do through getData, which prepends the token and
	 * may re-login on TOKENINVALID.
	 */
	public static void falseLoginHuanXin(final Context context) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("usertype", "user"));
		nvps.add(new BasicNameValuePair("flag", "get"));
		// Stored statically, so each call replaces the previous callback.
		HxCallback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					Log.e("falseLoginHuanXin", "falseLoginHuanXin");
					// The "data" field holds a JSON string that is parsed a second time to read
					// username and password. When isRightData rejects the reply, nothing happens
					// and tag is unchanged.
					if (AreaUtil.isRightData(responseInfo.result)) {
						String datajson = new JSONObject(responseInfo.result)
								.getString("data");
						JSONObject userjson = new JSONObject(datajson);
						String username = userjson.getString("username");
						String password = userjson.getString("password");
						tag = tag + 1;
						if (tag == 1) {
							Server.hxLogin(username, password, context);
						}
						
					}

				} catch (JSONException e) {
					// A malformed reply leaves tag unchanged, so later fetches are still counted
					// against the limit.
					Log.e("falseLoginHuanXincatch", "falseLoginHuanXincatch");
				}
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("falseLoginHuanXinonFailure", "falseLoginHuanXinonFailure");
				// A failed fetch resets the counter, so the next -1005 error can try again.
				tag = 0;
		
			}

			@Override
			public Context getContext() {
				// getData's httpLogin path reads credentials through this context if the token is
				// rejected.
				return context;
			}
		};
		getData(HxCallback, Func_ReLoginHx, nvps);
	}
	

}
