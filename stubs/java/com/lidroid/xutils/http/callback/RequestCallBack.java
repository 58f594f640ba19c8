/* Stand-in for xUtils 2's RequestCallBack: what HttpUtils.send reports to (onStart on the main
 * thread once send has returned, then onSuccess or onFailure on the main thread). */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	private Object userTag;

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** Not abstract: app callbacks (through PhrHttpRequestCallBack) call super.onSuccess. */
	public void onSuccess(ResponseInfo<T> responseInfo) {
	}

	public void onFailure(HttpException error, String msg) {
	}
}
