/* Stand-in for xUtils 2's RequestParams: request headers and url-encoded form fields for
 * HttpUtils.send. */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private final List<NameValuePair> headers = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		bodyParams.addAll(nameValuePairs);
	}

	/** Read by HttpUtils. */
	public List<NameValuePair> getHeaders() {
		return headers;
	}

	/** Read by HttpUtils. */
	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
