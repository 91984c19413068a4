package kr.co.selreren.net;

import android.os.AsyncTask;

/**
 * Downloads each URL in sequence, then notifies on the UI thread.
 */
class FileDownloadTask extends AsyncTask {
    final FileDownloader outer;

    FileDownloadTask(FileDownloader fileDownloader) {
        this.outer = fileDownloader;
    }

    /**
     * Always returns "ok"; single failures are only logged inside downloadFile.
     */
    protected String downloadUrls(String[] downloadUrls) {
        for (int i = 0; i < downloadUrls.length; i++) {
        	this.outer.downloadFile(downloadUrls[i]);
        }
        return "ok";
    }

    /**
     * The listener takes precedence; the reflective callback runs only when none is set.
     */
    protected void notifyResult(String result) {
        if (this.outer.listener != null) {
          this.outer.listener.onDownloaded(result);
        } else {
          this.outer.invokeCallback();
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
