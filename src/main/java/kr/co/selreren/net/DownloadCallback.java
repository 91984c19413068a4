/*
 * Callback that receives the result string when a FileDownloader batch ends.
 */
package kr.co.selreren.net;

public interface DownloadCallback
{
  public void onDownloaded(String result);
}
