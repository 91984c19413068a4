/*
 * Receives start, finish ("ok" or "fail") and cancel events from DownloadTask.
 */
package kr.co.selreren.net;

public interface DownloadListener {
	public void onStart();

	public void onFinish(String result);

	public void onCancel();
}
