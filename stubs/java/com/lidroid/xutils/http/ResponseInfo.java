/* Stand-in for xUtils 2's ResponseInfo: carries the body of a finished request in `result`. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	/** The response object and the from-cache flag are not kept: the app reads only result. */
	public ResponseInfo(Object response, T result, boolean resultFormCache) {
		this.result = result;
	}
}
