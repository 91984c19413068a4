/*
 * Passes the response body of a form or GET request to the manager's callback as the tag of the
 * original RequestParams, after logging it.
 */
package kr.co.selreren.net;

import com.android.volley.Response;

import kr.co.selreren.util.Logger;

class StringResponseListener implements Response.Listener<String> {
	final RequestManager owner;
	private final RequestParams params;

	StringResponseListener(RequestManager requestManager, RequestParams requestParams) {
		this.owner = requestManager;
		this.params = requestParams;
	}

	public void handleResponse(String response)
	{
		Logger.log("response", response);
		// With no callback set, the response is only logged.
		if (this.owner.callback != null) {
			this.params.setTag(response);
			this.owner.callback.onResult(this.params);
		}
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
