/*
 * Receives the RequestParams back with its tag set to the response body, or to an empty string on
 * error.
 */
package kr.co.selreren.net;

public interface ResultCallback {
	public void onResult(RequestParams req);
}
