package com.ixnono.util;

import android.content.Context;

import com.ixnono.custom.MainApplication;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback handed to Server.getData. It knows the screen it answers to, and may fill the request
 * body itself (addOtherBodyParmeter returns true), in place of the form Server builds.
 */
public abstract class PhrHttpRequestCallBack<T> extends RequestCallBack<T> {

	public Context getContext() {
		return MainApplication.getInstance();
	}

	public boolean addOtherBodyParmeter(RequestParams params) {
		return false;
	}
}
