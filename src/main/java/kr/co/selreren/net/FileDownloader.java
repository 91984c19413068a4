/*
 * Downloads URLs into a folder on external storage and skips files that already look complete.
 * execute stores the folder name and starts a FileDownloadTask, whose worker thread calls
 * downloadFile for each URL. When all are done, the task notifies the DownloadCallback if one is
 * set; otherwise it calls a no-argument method, by name, on target through reflection. folderName
 * and savePath are fields the running task reads as each file starts.
 */
package kr.co.selreren.net;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.selreren.util.FileUtils;

public class FileDownloader {
	private Context context;
	private String methodName;
	private Object target;
	private String folderName = "";
	private String savePath = "";
	DownloadCallback listener;

	public FileDownloader(Context context)
	{
		this.context = context;
	}

	/**
	 * Runs on the background thread; folderName must be set beforehand, as execute does.
	 */
	void downloadFile(String downloadUrl) {
		Log.d("MyTag", downloadUrl);
		// A folder "media" gives <external root>/media/ with a trailing separator; the path is
		// rebuilt for every URL.
		this.savePath = Environment.getExternalStorageDirectory() + File.separator + this.folderName + File.separator;
		FileUtils.makeDirs(this.savePath);

		File file = new File(this.savePath + FileUtils.getFileName(downloadUrl));
		// An existing file at least as large as the server's reported size counts as complete and
		// is skipped; a smaller one is deleted and fetched again.
		if (file.exists()) {
			long fileSize = FileUtils.getRemoteSize(downloadUrl);
			if (fileSize <= file.length()) {
				return;
			}
			file.delete();
		}
		try {
			URL url = new URL(downloadUrl);
			((HttpURLConnection) url.openConnection()).connect();

			InputStream input = new BufferedInputStream(url.openStream());

			FileOutputStream output = new FileOutputStream(this.savePath + FileUtils.getFileName(downloadUrl));
			byte[] data = new byte[1024];
			int count;
			// There is no cancel check, so the whole body is read once the stream opens.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void invokeCallback()
	{
		invokeMethod(this.target, this.methodName);
	}

	/**
	 * Looks up a public no-argument method by name, inherited ones included, and calls it; a null
	 * object or name does nothing, and lookup or call failures are only logged.
	 */
	protected void invokeMethod(Object object, String methodName) {
		Method method = null;
		if ((object != null) && (methodName != null))
			try {
				method = object.getClass().getMethod(methodName);
				method.invoke(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Returns at once; the downloads and the final callback happen on the task.
	 */
	public void execute(String folderName, String... downloadUrls) {
		this.folderName = folderName;
		FileDownloadTask task = new FileDownloadTask(this);
		task.execute(downloadUrls);
	}

	public void setListener(DownloadCallback listener)
	{
		this.listener = listener;
	}
}
