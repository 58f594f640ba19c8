/*
 * Shows a person's basic health-record profile, fetched from the server, on a page of text views.
 * onCreate injects the views, reads the optional "account" extra and configures the shared image
 * loader, then getPersonalBasicsAndLogion checks the network and login state before personalBasics
 * posts to "jkda.do". The request callback switches the screen among three states: a progress bar,
 * a refresh panel with a message, or the content scroll view. On a valid response the "jbxx" JSON
 * is mapped into the personalBasics field, and initBasicViews copies each value into its view. The
 * refresh button runs the whole check again.
 */
package com.ixnono.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.navisdk.util.common.StringUtils;
import com.cyw.wisdomhealthycommunity.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnono.entity.LoginInfo;
import com.ixnono.entity.PersonalBasics;
import com.ixnono.util.AreaUtil;
import com.ixnono.util.PhrHttpRequestCallBack;
import com.ixnono.util.Server;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the single onClick below can handle the refresh button
 * registered in onCreate.
 */
public class PersonalBasicActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.name_tv)
	TextView nameTv;

	@ViewInject(R.id.gender)
	ImageView genderImg;

	@ViewInject(R.id.csrq_tv)
	TextView csrqTv;

	@ViewInject(R.id.identify_tv)
	TextView identifyTv;

	@ViewInject(R.id.gzdw_tv)
	TextView gzdwTv;

	@ViewInject(R.id.brdh_tv)
	TextView brdhTv;

	@ViewInject(R.id.dzyj_tv)
	TextView dzyjTv;

	@ViewInject(R.id.fjzd_tv)
	TextView fjdzTv;

	@ViewInject(R.id.xzd_tv)
	TextView xdzTv;

	@ViewInject(R.id.jwh_tv)
	TextView jwhTv;

	@ViewInject(R.id.jddw_tv)
	TextView jddwTv;

	@ViewInject(R.id.jdrq_tv)
	TextView jdrqTv;

	@ViewInject(R.id.djsj_tv)
	TextView djsjTv;

	@ViewInject(R.id.fzrsm_tv)
	TextView fzrTv;

	@ViewInject(R.id.gzd_tv)
	TextView gzdTv;

	@ViewInject(R.id.abo_tv)
	TextView aboTv;

	@ViewInject(R.id.rh_tv)
	TextView rhTv;

	/**
	 * Replaced on each valid response; initBasicViews reads it without a null check, so onSuccess
	 * assigns it before calling that method.
	 */
	private PersonalBasics personalBasics = null;

	@ViewInject(R.id.myprogress)
	ProgressBar myProgress;

	@ViewInject(R.id.refresh_layout)
	View myRefresh;

	/**
	 * The content area, looked up by id in onCreate rather than injected; the three show methods
	 * toggle it against the progress bar and refresh panel.
	 */
	private ScrollView firsttLayout;

	private ImageButton imageBtn;

	private Button refresh_btn;

	/**
	 * Comes from the launching intent; when empty, the request depends on the stored login state
	 * and carries no account parameter.
	 */
	private String account;

	TextView refresh_tv;

	ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * After any of the three show methods returns, exactly one of the progress bar, refresh panel
	 * and content view is visible.
	 */
	private void showProgress() {
		myProgress.setVisibility(View.VISIBLE);
		myRefresh.setVisibility(View.GONE);
		firsttLayout.setVisibility(View.GONE);
	}

	/**
	 * isClick is true for network failures, where a retry can help, and false for the
	 * not-logged-in case and server error messages, which hide the retry button.
	 */
	private void showRefresh(Boolean isClick, String msg) {
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.VISIBLE);
		firsttLayout.setVisibility(View.GONE);
		if (isClick) {
			refresh_btn.setVisibility(View.VISIBLE);
		} else {
			refresh_btn.setVisibility(View.GONE);
		}
		refresh_tv.setText(msg);
	}

	private void showMyPage() {
		myProgress.setVisibility(View.GONE);
		myRefresh.setVisibility(View.GONE);
		firsttLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setContentView must come before injection and every findViewById, and
		// account must be read before getPersonalBasicsAndLogion checks it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalbasciactivity);
		ViewUtils.inject(this);
		setTitle("健康档案");
		myRefresh = findViewById(R.id.refresh_layout);
		// The retry text and button are looked up inside the refresh panel, not the whole layout.
		refresh_tv = (TextView) myRefresh.findViewById(R.id.refresh_tv);
		refresh_btn = (Button) myRefresh.findViewById(R.id.refresh_btn);
		refresh_btn.setOnClickListener(this);
		firsttLayout = (ScrollView) findViewById(R.id.firstpage);
		account = getIntent().getStringExtra("account");
		initImageLoader();
		getPersonalBasicsAndLogion();
	}
	/**
	 * Configures the process-wide ImageLoader singleton: 2 threads, a memory cache of 2*1024*1024
	 * = 2 MiB, and a disc cache of 50*1024*1024 = 50 MiB capped at 100 files under the app cache
	 * directory. It then builds display options that cache only in memory and round corners with
	 * radius 50.
	 */
	public void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800).threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.discCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(this)))
				.defaultDisplayImageOptions(options)
				.writeDebugLogs().build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_back) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(50))// 圆角显示
				.build();
	}

	/**
	 * 获取个人基本信息
	 */
	private void getPersonalBasicsAndLogion() {
		// The decision runs as follows. With no network, the retry panel is shown. With an account
		// extra, the request is sent whatever the login state. With no account, the request is
		// sent only when the login state equals "isLogin"; otherwise a message shows with no retry
		// button.
		if (!Server.isConnecting(this)) {
			showRefresh(true, "网络出错了，请点击重新加载。");
			return;
		} else {
			if (StringUtils.isEmpty(account)) {
				if (LoginInfo.getLOGINSTATE(this).equals("isLogin")) {
					// Both request branches send the same arguments; the account parameter, if
					// any, is added inside personalBasics.
					personalBasics("2", null);
				} else {
					showRefresh(false, "你没有登录，请先登录");
				}
			} else {
				personalBasics("2", null);
			}
		}
	}

	/**
	 * Holds the most recent request callback; each call to personalBasics replaces it.
	 */
	private PhrHttpRequestCallBack<String> callback;

	/**
	 * Builds the form parameters. "date" is passed as given, even when null, and "account" is
	 * added only when it is non-empty.
	 */
	private void personalBasics(String code, String date) {
		List<NameValuePair> nvps = new ArrayList<>();
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("date", date));

		if (StringUtils.isNotEmpty(account)) {
			nvps.add(new BasicNameValuePair("account", account));
		}

		callback = new PhrHttpRequestCallBack<String>() {
			@Override
			public void onStart() {
				// onStart hides both the content and the refresh panel while the request is in
				// flight.
				showProgress();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (AreaUtil.isRightData(arg0.result)) {
					// The content is shown before parsing because getPersonalBasicsList never
					// returns null; a bad "jbxx" still fills the views with placeholders.
					showMyPage();
					personalBasics = getPersonalBasicsList(arg0.result);
					Log.e("personalBasic", arg0.result);
					initBasicViews();
				} else {
					Log.e("personBasicFr", AreaUtil.getErrorMsg(arg0.result));
					// The server's own error text, taken from the same response, becomes the
					// refresh panel message.
					showRefresh(false, AreaUtil.getErrorMsg(arg0.result));
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showRefresh(true, "网络出错啦，请点击按钮重新加载");
			}

			@Override
			public Context getContext() {
				return PersonalBasicActivity.this;
			}
		};
		Server.getData(callback, "jkda.do", nvps);
	}

	/**
	 * Reads the "jbxx" field as a string and maps it with Gson. On any parse error, or a null
	 * "jbxx", a fresh, empty PersonalBasics is returned, so the page then shows "- -" placeholders
	 * instead of crashing.
	 */
	private PersonalBasics getPersonalBasicsList(String result) {
		PersonalBasics basics = new PersonalBasics();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String Msg = jsonObject.getString("jbxx");
			Log.e("Msg", Msg);
			Gson gson = new Gson();
			basics = gson.fromJson(Msg, new TypeToken<PersonalBasics>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basics == null ? new PersonalBasics() : basics;
	}

	/**
	 * Every field follows one rule: a null or empty value shows a placeholder, and anything else
	 * is shown as is.
	 */
	private void initBasicViews() {
		// Only the exact value "女" selects the female image; null, empty or any other value falls
		// to the male image.
		if (personalBasics.getXb() != null
				&& personalBasics.getXb().equals("女")) {
			genderImg.setImageResource(R.drawable.female);
		} else {
			genderImg.setImageResource(R.drawable.male);
		}

		if (personalBasics.getXm() != null
				&& !personalBasics.getXm().equals("")) {
			nameTv.setText(personalBasics.getXm());
		} else {
			nameTv.setText("- -");
		}

		if (personalBasics.getCsrq() != null
				&& !personalBasics.getCsrq().equals("")) {
			// Values longer than 11 characters are cut to their first 10. For example, a
			// 19-character value in "yyyy-MM-dd HH:mm:ss" form becomes "yyyy-MM-dd"; values of 1
			// to 11 characters are shown whole.
			try{if (personalBasics.getCsrq().length() > 11) {
				csrqTv.setText(personalBasics.getCsrq().substring(0, 10));
			} else {
				csrqTv.setText(personalBasics.getCsrq());
			}}catch(Exception e){
				e.printStackTrace();
				csrqTv.setText(personalBasics.getCsrq());
			}
		} else {
			csrqTv.setText("- -");
		}

		if (personalBasics.getSfzh() != null
				&& !personalBasics.getSfzh().equals("")) {
			identifyTv.setText(personalBasics.getSfzh());
		} else {
			identifyTv.setText("- -");
		}
		
		if (personalBasics.getGzdw() != null
				&& !personalBasics.getGzdw().equals("")) {
			gzdwTv.setText(personalBasics.getGzdw());
		} else {
			gzdwTv.setText("- -");
		}

		if (personalBasics.getBrdh() != null
				&& !personalBasics.getBrdh().equals("")) {
			brdhTv.setText(personalBasics.getBrdh());
		} else {
			brdhTv.setText("--");
		}
		if (personalBasics.getDzyj() != null
				&& !personalBasics.getDzyj().equals("")) {
			dzyjTv.setText(personalBasics.getDzyj());
		} else {
			dzyjTv.setText("- -");
		}

		if (personalBasics.getFjdz() != null
				&& !personalBasics.getFjdz().equals("")) {
			fjdzTv.setText(personalBasics.getFjdz());
		} else {
			fjdzTv.setText("- -");
		}

		if (personalBasics.getFjdz() != null
				&& !personalBasics.getFjdz().equals("")) {
			fjdzTv.setText(personalBasics.getFjdz());
		} else {
			fjdzTv.setText("- -");
		}

		if (personalBasics.getXdz() != null
				&& !personalBasics.getXdz().equals("")) {
			xdzTv.setText(personalBasics.getXdz());
		} else {
			xdzTv.setText("- -");
		}

		if (personalBasics.getJwh() != null
				&& !personalBasics.getJwh().equals("")) {
			jwhTv.setText(personalBasics.getJwh());
		} else {
			jwhTv.setText("- -");
		}

		if (personalBasics.getJddw() != null
				&& !personalBasics.getJddw().equals("")) {
			jddwTv.setText(personalBasics.getJddw());
		} else {
			jddwTv.setText("- -");
		}

		if (personalBasics.getJdrq() != null
				&& !personalBasics.getJdrq().equals("")) {
			jdrqTv.setText(personalBasics.getJdrq());
		} else {
			jdrqTv.setText("- -");
		}

		if (personalBasics.getDjsj() != null
				&& !personalBasics.getDjsj().equals("")) {
			djsjTv.setText(personalBasics.getDjsj());
		} else {
			djsjTv.setText("- -");
		}

		if (personalBasics.getFzysm() != null
				&& !personalBasics.getFzysm().equals("")) {
			fzrTv.setText(personalBasics.getFzysm());
		} else {
			fzrTv.setText("- -");
		}
		
		if (personalBasics.getGzd() != null
				&& !personalBasics.getGzd().equals("")) {
			gzdTv.setText(personalBasics.getGzd());
		} else {
			gzdTv.setText("- -");
		}
		if (personalBasics.getAbo_bloodtype() != null
				&& !personalBasics.getAbo_bloodtype().equals("")) {
			aboTv.setText(personalBasics.getAbo_bloodtype());
		} else {
			aboTv.setText("- -");
		}
		if (personalBasics.getRh_bloodtype() != null
				&& !personalBasics.getRh_bloodtype().equals("")) {
			rhTv.setText(personalBasics.getRh_bloodtype());
		} else {
			rhTv.setText("- -");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the refresh button is handled. It repeats the connectivity and login checks, so a
		// retry after reconnecting goes through the same decision.
		switch (v.getId()) {
		case R.id.refresh_btn:
			getPersonalBasicsAndLogion();
			break;

		default:
			break;
		}
	}

	/**
	 * A String overload of Activity.setTitle that writes to the custom top_title view instead of
	 * the window title. It needs the layout set first, so findViewById can find its views.
	 */
	public void setTitle(String title) {
		TextView toptitle = (TextView) findViewById(R.id.top_title);
		toptitle.setText(title);
		imageBtn = (ImageButton) findViewById(R.id.left_btn1);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() is called before overridePendingTransition so that the slide animation
				// applies to this activity's exit.
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static list
	 * is shared by all instances and grows by one entry per new URI for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no animation is run and the URI is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent can time the period the
		// page is visible.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
