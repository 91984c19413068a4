/*
 * Turns a RequestParams into a Volley request on the shared queue and routes the reply back
 * through a single ResultCallback. GET parameters go into the URL, POST parameters into a form
 * body, and any file entries switch the request to a multipart upload with the parameters as text
 * parts. The listeners read callback when the reply arrives, so the callback set at that moment is
 * the one called.
 */
package kr.co.selreren.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import kr.co.selreren.util.Logger;

public class RequestManager {
	Context context;
	ResultCallback callback = null;

	public RequestManager(Context context) {
		this.context = context;
	}

	public void request(RequestParams req) {
		sendRequest(false, req);
	}

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	public void sendRequest(boolean showProgress, RequestParams req)
	{
		String url = req.getUrl();
		int method = Request.Method.GET;
		String methodName = req.getMethod();

		// Any method other than exactly "post" is sent as GET.
		if (methodName.equals("post")) {
			method = Request.Method.POST;
		} else if (req.getParams() != null) {
			// For example, params {q=a b} append "?q=a%20b" to the URL.
			url = url + UrlUtils.buildQueryString(req.getParams());
		}

		RequestQueue queue = NetworkHelper.getRequestQueue();
		// Files take precedence over the method, and such requests are always multipart POSTs,
		// even if the GET branch has already added a query string.
		if (req.getFileParams().size() > 0) {
			queue.add(new MultipartRequest(url, new MultipartResponseListener(this, req), new MultipartErrorListener(this, req), req.getParams(), req.getFileParams()));
		} else {
			FormRequest request = new FormRequest(this,  method, url, new StringResponseListener(this, req), new StringErrorListener(this, req), methodName, req);
			Logger.log("request", req.getUrl() + UrlUtils.buildQueryString(req.getParams()));
			queue.add(request);
		}
	}
}
