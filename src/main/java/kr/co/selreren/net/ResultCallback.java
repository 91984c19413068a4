package kr.co.selreren.net;

/**
 * Receives the request back with the reply, or "" on error, in its tag.
 */
public abstract interface ResultCallback {
	public abstract void onResult(RequestParams req);
}
