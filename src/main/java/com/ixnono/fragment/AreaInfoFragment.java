/*
 * Shows a server-rendered introduction page in a WebView, chosen by a type and an area id. The
 * type, given to the two-argument constructor or restored from saved state, picks the target query
 * value in initWebView, which runs on every onCreateView. Type and id are saved in
 * onSaveInstanceState because a re-created fragment comes back through the no-argument
 * constructor, which sets the type to area and leaves the id at zero.
 */
package com.ixnono.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyw.wisdomhealthycommunity.activity.R;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Lint is silenced because the fragment has a constructor with arguments, which the framework does
 * not use when it re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class AreaInfoFragment extends Fragment implements Handler.Callback {
	private WebView web;
	private int areaId;

	private String type;
	private RequestCallBack<String> callback;
	private ProgressDialog mDialog = null;

	private String target = "area";
	private String failureToast = "网络连接失败";

	private View rootView;

	public AreaInfoFragment() {
		type = "area";
	}

	public AreaInfoFragment(String _type, int id) {
		type = _type;
		areaId = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.area_intro, null);
		// Saved values replace the constructor's defaults, so a restored fragment loads the same
		// page as before.
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			areaId = savedInstanceState.getInt("areaId");
		}
		initWebView();
		return rootView;
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		// A type matching none of the three branches leaves target at its initial value area, so
		// the area page loads.
		if (type.equals("area")) {
			target = "area";
			failureToast = "获取社区介绍信息失败";
		} else if (type.equals("service")) {
			target = "service";
			failureToast = "获取业务介绍信息失败";
		} else if (type.equals("doctor")) {
			target = "doctor";
			failureToast = "获取医生 介绍信息失败";
		}

		web = (WebView) rootView.findViewById(R.id.webView_area);


		web.getSettings().setDisplayZoomControls(false);
		web.loadUrl("http://phr.example/HealthServer/areainfo.do?target=" + target + "&areaId=" + areaId);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Followed links load inside this same WebView rather than leaving the app, and
				// returning true marks the load as handled here.
				view.loadUrl(url);
				return true;
			}
		});

		// Pinch zoom is on while the on-screen zoom buttons stay hidden by the earlier display
		// setting.
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Replaces any open dialog with a fresh one that the back key cannot dismiss, so only
	 * cancelRequestDialog closes it.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ProgressDialog(getActivity());
		mDialog.setMessage("请稍后....");
		mDialog.setTitle("正在获取 ");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void cancelRequestDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("areaId", areaId);
		outState.putString("type", type);
		super.onSaveInstanceState(outState);
	}

}
