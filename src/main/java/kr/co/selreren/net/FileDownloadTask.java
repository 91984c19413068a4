/*
 * Runs a FileDownloader's downloads off the UI thread, one URL at a time. On the UI thread it then
 * reports "ok" to the DownloadCallback or, if none is set, calls the downloader's reflective
 * target method.
 */
package kr.co.selreren.net;

import android.os.AsyncTask;

class FileDownloadTask extends AsyncTask {
    final FileDownloader downloader;

    FileDownloadTask(FileDownloader fileDownloader) {
        this.downloader = fileDownloader;
    }

    protected String downloadUrls(String[] downloadUrls) {
        for (int i = 0; i < downloadUrls.length; i++) {
        	this.downloader.downloadFile(downloadUrls[i]);
        }
        // downloadFile catches its own stream errors and returns nothing, so the result is "ok"
        // once the loop finishes.
        return "ok";
    }

    protected void notifyResult(String result) {
        if (this.downloader.listener != null) {
          this.downloader.listener.onDownloaded(result);
        } else {
          this.downloader.invokeCallback();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadUrls((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((String)result);
    }
}
