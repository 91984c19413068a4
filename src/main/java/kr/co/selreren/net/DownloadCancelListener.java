/*
 * Stops a DownloadTask when its progress dialog is cancelled by setting the task's cancel flag,
 * cancelling the task and dismissing the dialog.
 */
package kr.co.selreren.net;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
  DownloadCancelListener(DownloadTask downloadTask) {
    this.task = downloadTask; 
    }
  
  final DownloadTask task;
  public void onCancel(DialogInterface dialog) {
    this.task.cancelled = true;
    this.task.cancel(true);
    this.task.progressDialog.dismiss();
  }
}
