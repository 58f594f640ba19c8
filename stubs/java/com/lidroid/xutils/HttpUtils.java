/* Stand-in for xUtils 2's HttpUtils: send() makes a real request with HttpURLConnection on a
 * background thread (form fields url-encoded in UTF-8: the POST body, or the query of a GET) and
 * answers the callback on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;

public class HttpUtils {

	/** Requests sent whose callback has not yet run on the main thread; tests wait for 0. */
	public static final AtomicInteger pending = new AtomicInteger();

	private int timeout = 15 * 1000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns nothing here, while xUtils 2's send returns an HttpHandler that can cancel the
	 * request.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		pending.incrementAndGet();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// As in xUtils, onStart runs on the main thread after send() has returned.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String form = params == null ? "" : formBody(params.getBodyParams());
					String target = url;
					if (method == HttpRequest.HttpMethod.GET && form.length() > 0) {
						target = url + (url.indexOf('?') >= 0 ? "&" : "?") + form;
					}
					conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					boolean hasContentType = false;
					if (params != null) {
						for (NameValuePair header : params.getHeaders()) {
							conn.addRequestProperty(header.getName(), header.getValue());
							if ("Content-Type".equalsIgnoreCase(header.getName())) {
								hasContentType = true;
							}
						}
					}
					if (method == HttpRequest.HttpMethod.POST) {
						if (!hasContentType) {
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded; charset=utf-8");
						}
						byte[] body = form.getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					final int code = conn.getResponseCode();
					final String message = conn.getResponseMessage();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					final String text = in == null ? "" : readAll(in);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							pending.decrementAndGet();
							if (code >= 200 && code < 300) {
								callBack.onSuccess(new ResponseInfo<String>(null, text, false));
							} else {
								callBack.onFailure(new HttpException("HTTP " + code + " " + message),
										message);
							}
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							pending.decrementAndGet();
							callBack.onFailure(new HttpException(e),
									e.getMessage() != null ? e.getMessage() : e.toString());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "HttpUtils " + url);
		thread.setDaemon(true);
		thread.start();
	}

	/** name=value pairs joined with &, UTF-8 url-encoded; a null value gives the bare name. */
	private static String formBody(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			if (pair.getValue() != null) {
				sb.append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			return new String(buffer.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
