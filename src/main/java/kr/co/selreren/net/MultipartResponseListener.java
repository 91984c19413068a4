/*
 * Passes a multipart upload's response text to the RequestManager's callback by storing it as the
 * tag of the original RequestParams. The text is logged even when no callback is set.
 */
package kr.co.selreren.net;

import com.android.volley.Response;

import kr.co.selreren.util.Logger;

class MultipartResponseListener implements Response.Listener<String> {
	final RequestManager owner;
	private final RequestParams params;

	MultipartResponseListener(RequestManager requestManager, RequestParams requestParams) {
		this.owner = requestManager;
		this.params = requestParams;
	}

	public void handleResponse(String response)
	{
		Logger.log("response", response);
		if (this.owner.callback != null) {
			// The tag carries the body, so the same RequestParams object serves as both request
			// and result.
			this.params.setTag(response);
			this.owner.callback.onResult(this.params);
		}
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
