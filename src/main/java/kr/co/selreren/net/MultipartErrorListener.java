/*
 * Handles a failed multipart upload by logging the error and, when the manager has a callback,
 * returning the original RequestParams. The callback receives no error object, only the emptied
 * tag.
 */
package kr.co.selreren.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kr.co.selreren.util.Logger;

class MultipartErrorListener implements Response.ErrorListener {
	final RequestManager owner;
	private final RequestParams params;

	MultipartErrorListener(RequestManager requestManager, RequestParams requestParams) {
		this.owner = requestManager;
		this.params = requestParams;
	}

	public void onErrorResponse(VolleyError error) {
		Logger.log("response", error.toString());
		if (this.owner.callback != null) {
			// The callback is read when the error arrives, so one set after sending still receives
			// it.
			this.params.setTag("");
			this.owner.callback.onResult(this.params);
		}
	}
}
