package kr.co.selreren.net;

/**
 * Called once per batch with the task result.
 */
public abstract interface DownloadCallback
{
  public abstract void onDownloaded(String result);
}
