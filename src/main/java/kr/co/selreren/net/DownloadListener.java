package kr.co.selreren.net;

/**
 * Callbacks run on the UI thread around a DownloadTask.
 */
public abstract interface DownloadListener {
	public abstract void onStart();

	public abstract void onFinish(String result);

	public abstract void onCancel();
}
