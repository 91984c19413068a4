/*
 * Downloads a batch of DownloadItems on an AsyncTask worker thread, while a horizontal progress
 * dialog on the UI thread shows the kilobytes received. doInBackground hands the items to
 * downloadAll. That method first asks each URL for its content length to fill in the sizes and the
 * total, then fetches each item in order through one of three paths: app-internal storage, a
 * resumed append into an existing file, or a fresh overwrite. The running byte count and the
 * cancelled and failed flags are shared across all items, so progress is cumulative and one
 * failure marks the whole batch "fail". Cancellation from the dialog or from AsyncTask.cancel
 * stops the copy loops between reads, and the listener hears onStart, onFinish or onCancel.
 */
package kr.co.selreren.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import kr.co.selreren.util.Logger;

public class DownloadTask extends AsyncTask {
	private int totalCount = 0;
	/**
	 * Sum of the content lengths fetched up front; the dialog's maximum is this value in
	 * kilobytes.
	 */
	private long totalSize = 0;
	/**
	 * Counts bytes over the whole batch, not per item, and is published as whole kilobytes, so
	 * 2,500 bytes shows as 2.
	 */
	private long downloadedBytes = 0L;
	private int currentIndex = 0;
	/**
	 * Volatile because the UI thread sets it (cancel listener, onCancelled) while the worker's
	 * copy loops read it.
	 */
	volatile boolean cancelled = false;
	/**
	 * Set by the catch in every download path and never cleared, so one failed item makes
	 * downloadAll return "fail".
	 */
	private boolean failed = false;
	DownloadListener listener;
	private boolean showProgress = true;
	protected ProgressDialog progressDialog;
	protected Context context;

	public DownloadTask(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Writes the item into the app's private files directory under its file name, then moves it to
	 * the item's path if a directory was given.
	 */
	private void downloadToInternal(DownloadItem download) {
		String filePath = this.context.getFilesDir().getAbsolutePath() + File.separator + download.getFileName();

		File file = new File(filePath);
		// Deleting first matters because openFileOutput below appends, so a leftover file would
		// get the new bytes added to its end.
		if (file.exists())
			file.delete();
		try {
			URL url = new URL(download.getUrl());
			url.openConnection().connect();

			InputStream input = new BufferedInputStream(url.openStream());
			FileOutputStream output = this.context.openFileOutput(download.getFileName(), Context.MODE_APPEND);
			byte[] data = new byte[1024];
			int count;
			// Each read happens before the cancel check, so after a cancel the last chunk read is
			// dropped, not written.
			while (((count = input.read(data)) != -1) && (!this.cancelled)) {
		          this.downloadedBytes += count;
		          if (this.showProgress) {
		            // Progress is counted in kilobytes from the start of the batch; for example,
		            // 1,536,000 bytes publishes 1500.
		            publishProgress(new Integer[] { (int) (this.downloadedBytes / 1024L) });
		          }
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

			// An empty dir leaves the file in internal storage; otherwise the file is renamed to
			// the item's dir/fileName path.
			if (!download.getDir().equals(""))
				file.renameTo(new File(download.getPath()));
		} catch (Exception e) {
			this.failed = true;
			e.printStackTrace();
		}
	}
	
	/**
	 * Fresh download to the item's path: creates the directory, deletes any old file and streams
	 * the whole body into a new one.
	 */
	private void downloadToExternal(DownloadItem download) {
		File dir = new File(download.getDir());
		if (!dir.exists())
			dir.mkdirs();

		File file = new File(download.getPath());
		if (file.exists())
			file.delete();
		try {
			URL url = new URL(download.getUrl());
			url.openConnection().connect();

			InputStream input = new BufferedInputStream(url.openStream());

			FileOutputStream output = new FileOutputStream(download.getPath());
			byte[] data = new byte[1024];
			int count;
			while (((count = input.read(data)) != -1) && (!this.cancelled)) {
		          this.downloadedBytes += count;
		          if (this.showProgress) {
		            publishProgress(new Integer[] { (int) (this.downloadedBytes / 1024L) });
		          }
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			this.failed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Continues a partial download by keeping the bytes the file already holds and requesting only
	 * the rest with an HTTP Range header.
	 */
	private void resumeDownload(DownloadItem download) {
		File dir = new File(download.getDir());
		if (!dir.exists())
			dir.mkdirs();

		File file = new File(download.getPath());
		try {
			if (!file.exists())
				file.createNewFile();

			// The existing length is the resume offset; for example, a 300,000-byte file asks for
			// "bytes=300000-".
			long downloadedSize = file.length();
			RandomAccessFile output = new RandomAccessFile(file.getAbsolutePath(), "rw");
			output.seek(downloadedSize);
			InputStream input = null;

			// Counting the bytes already on disk lets the progress bar start where the last run
			// stopped.
			this.downloadedBytes += downloadedSize;
			// When the size fetched up front is not larger than the file, nothing is requested and
			// the file stays as it is; this also covers a size of 0 or -1 from a failed lookup.
			if (download.getSize() > downloadedSize) {
				URL url = new URL(download.getUrl());
				URLConnection connection = url.openConnection();
				connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
				connection.connect();
				// A server that ignores the range sends the whole file, which replaces the partial data.
				if (((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Removes the offset from the shared count and truncates the file, so the full
					// body is written from byte 0.
					this.downloadedBytes -= downloadedSize;
					downloadedSize = 0;
					output.setLength(0);
				}
				// With a 206 reply this is the remaining length, so fileLength is the full size;
				// for example, 300,000 on disk plus 700,000 gives 1,000,000.
				long contentLength = connection.getContentLength();
				long fileLength = downloadedSize + contentLength;
				// A missing or zero length (-1 or 0) skips the copy and only republishes the
				// current count when progress is shown.
				if (0L < contentLength)
				{
					input = connection.getInputStream();
					byte[] data = new byte[1024];
					int count;
					if (downloadedSize < fileLength)
						while (((count = input.read(data)) != -1) && (!this.cancelled)) {
					          this.downloadedBytes += count;
					          // This loop publishes whether or not showProgress is set;
					          // updateProgress still checks the flag before it touches the dialog.
					          publishProgress(new Integer[] { (int) (this.downloadedBytes / 1024L) });
							output.write(data, 0, count);
						}
				}
				else if (this.showProgress) {
			          publishProgress(new Integer[] { (int) (this.downloadedBytes / 1024L) });
				}
			}

			// input stays null when no body was read, so only the file is closed in that case.
			output.close();
			if (input != null) {
				input.close();
			}
		} catch (IOException e) {
			this.failed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Builds the dialog text; when totalCount is above 1, the fixed text gets a "[current/total]"
	 * prefix with current = currentIndex + 1, for example "[2/3]" for the second of three.
	 */
	public String getStatusMessage() {
		String msg = "다운로드중입니다.";
		if (this.totalCount > 1) {
			msg = "[" + (this.currentIndex + 1) + "/" + this.totalCount + "] 다운로드중입니다.";
		}
		return msg;
	}

	/**
	 * Works in two passes: it first sizes every item with its own request so the bar's maximum is
	 * known, then downloads the items one by one until done or cancelled.
	 */
	protected String downloadAll(DownloadItem... downloads)  {
		for (int i = 0; i < downloads.length; i++) {
			// A failed or unknown lookup yields 0 or -1, which lowers totalSize and makes
			// resumeDownload skip that item.
			long size = fetchContentLength(downloads[i].getUrl());
			downloads[i].setSize(size);
			this.totalSize += size;
		}

		// The cancel check here stops before the next item; an item already in progress stops at
		// its next read.
		for (int j = 0; j < downloads.length && !this.cancelled; j++) {
			this.currentIndex = j;
			Logger.log("download", downloads[j].getUrl());
			Logger.log("download", downloads[j].getPath());

			// Location "APP" takes precedence over type; otherwise "ADD" resumes and any other
			// type overwrites.
			if (downloads[j].getLocation().equals("APP")) {
				downloadToInternal(downloads[j]);
			} else if (downloads[j].getType().equals("ADD")) {
				resumeDownload(downloads[j]);
			} else {
				downloadToExternal(downloads[j]);
			}
		}

		return this.failed ? "fail" : "ok";
	}

	/**
	 * Needs the UI thread, which onPreExecute provides; cancelling the dialog goes to
	 * DownloadCancelListener.
	 */
	protected void showProgressDialog(Context context) {
		this.progressDialog = new ProgressDialog(context);
		this.progressDialog.setCancelable(true);
		// The horizontal bar, so setProgress takes the KB count.
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.progressDialog.setMessage(getStatusMessage());
		this.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
		this.progressDialog.show();
	}

	/**
	 * Runs on the UI thread after downloadAll: it resets the cancel flag, closes the dialog and
	 * passes "ok" or "fail" to the listener.
	 */
	protected void onDownloadFinished(String result) {
		super.onPostExecute(result);

		this.cancelled = false;
		dismissProgressDialog();

		if (this.listener != null)
			this.listener.onFinish(result);
	}

	public void setListener(DownloadListener listener)
	{
		this.listener = listener;
	}

	public void setShowProgress(boolean show)
	{
		this.showProgress = show;
	}

	/**
	 * The maximum is recomputed from totalSize on each update, so 5,242,880 total bytes gives
	 * 5120; args[0] is the cumulative kilobytes.
	 */
	protected void updateProgress(Integer[] args)
	{
		super.onProgressUpdate(args);
		if ((this.showProgress) && (this.progressDialog != null)) {
			this.progressDialog.setMessage(getStatusMessage());
			this.progressDialog.setMax((int) (this.totalSize / 1024L));
			this.progressDialog.setProgress(args[0]);
		}
	}

	/**
	 * Opens a connection only to read Content-Length; any exception returns 0, and a server that
	 * sends no length gives -1.
	 */
	public long fetchContentLength(String url) {
		int length = 0;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.connect();
			length = conn.getContentLength();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	protected void dismissProgressDialog() {
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
	}

	/**
	 * Expects the execute arguments as a DownloadItem array.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadAll((DownloadItem[])params);
	}

	/**
	 * AsyncTask calls this on the UI thread instead of onPostExecute after a cancel, so the
	 * listener gets onCancel and no onFinish.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();

		// Setting the flag also ends downloadAll's item loop if the worker is still running.
		this.cancelled = true;
		if (this.listener != null)
			this.listener.onCancel();

		if ((this.showProgress) && (this.progressDialog != null))
			this.progressDialog.dismiss();
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadFinished((String)result);
	}

	/**
	 * Clears the cancel flag before work starts, then shows the dialog and calls onStart only when
	 * a context is present.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.cancelled = false;
		if (context != null) {
			if (this.showProgress)
				showProgressDialog(context);
			if (this.listener != null)
				this.listener.onStart();
		}
	}

	/**
	 * Values come from publishProgress as Integer arrays that hold cumulative kilobytes.
	 */
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[])values);
	}
}
