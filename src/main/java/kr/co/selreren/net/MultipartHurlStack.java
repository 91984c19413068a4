/*
 * A Volley transport that sends MultipartRequest uploads through the Apache HttpClient, which can
 * send the request's HttpEntity directly, and passes every other request to HurlStack. For a
 * multipart request it builds a POST with the entity's content type, copies Volley's additional
 * headers and then the request's own, applies timeouts, and runs the POST on a new client with its
 * own connection manager. NetworkHelper installs this class as the queue's stack, so all Volley
 * traffic passes through performRequest.
 */
package kr.co.selreren.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultipartHurlStack extends HurlStack {
	/**
	 * Only a MultipartRequest carries an entity; for other types the POST body stays unset.
	 */
	private static void attachEntity(HttpEntityEnclosingRequestBase httpRequest,
			Request<?> request) {
		if (request instanceof MultipartRequest) {
			httpRequest.setEntity(((MultipartRequest) request).getEntity());
		}
	}

	/**
	 * setHeader replaces an earlier header of the same name, so headers added later override it.
	 */
	private void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
		Set<String> keySet = headers.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String name = iter.next();
			String value = headers.get(name);
			httpRequest.setHeader(name, value);
		}

	}

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        if (request instanceof MultipartRequest) {
            HttpPost postRequest = new HttpPost(request.getUrl());
            // The content type comes from the built entity and includes its multipart boundary.
            postRequest.addHeader("Content-Type", request.getBodyContentType());
            attachEntity(postRequest, request);
            // Order matters: the request's own headers go last, so they override additional
            // headers of the same name.
            addHeaders(postRequest, additionalHeaders);
            addHeaders(postRequest, request.getHeaders());

        	HttpParams httpParams = postRequest.getParams();
        	int timeoutMs = request.getTimeoutMs();
        	// The connect timeout is fixed at 5,000 ms, and the read timeout follows the request's
        	// retry-policy timeout.
        	HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        	HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);

        	// Registers plain HTTP on port 80 and HTTPS on port 443 with the default SSL socket
        	// factory.
        	SchemeRegistry schemeRegistry = new SchemeRegistry();
        	schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        	schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        	// A new manager and client are built on every call, so no connection is reused between
        	// uploads.
        	ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        	return new DefaultHttpClient(connectionManager, httpParams).execute(postRequest);

        } else {
        	// Requests that are not multipart go through HttpURLConnection in HurlStack unchanged.
        	return super.performRequest(request, additionalHeaders);
        }
    }
}
