/*
 * A Volley string request that sends the RequestParams map as a form body only when the method is
 * "post"; for GET, RequestManager has already put the parameters in the URL.
 */
package kr.co.selreren.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class FormRequest extends StringRequest {
	final RequestManager requestManager;
	private final String method;
	private final RequestParams params;

	FormRequest(RequestManager requestManager, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String methodName, RequestParams p) {
		super(method, url, listener, errorListener);
		this.requestManager = requestManager;
		this.method = methodName;
		this.params = p;
	}

	/**
	 * Volley form-encodes this map into the body, while null leaves the body empty.
	 */
	protected Map<String, String> getParams() {
		return this.method.equals("post") ? this.params.getParams() : null;
	}
}
