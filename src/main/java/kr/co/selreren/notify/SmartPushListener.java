package kr.co.selreren.notify;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;

import kr.co.selreren.net.DownloadCallback;

/**
 * Posts the downloaded push picture with its message once FileDownloader is done.
 */
class SmartPushListener implements DownloadCallback {
	private final NotificationHelper helper;
	private final String fileName;
	private final String procName;
	private final String msg;
	private final Context context;

	SmartPushListener(NotificationHelper helper, String fileName, String procName, String msg,
			Context context) {
		this.helper = helper;
		this.fileName = fileName;
		this.procName = procName;
		this.msg = msg;
		this.context = context;
	}

	@Override
	public void onDownloaded(String result) {
		String path = Environment.getExternalStorageDirectory() + "/.smartpush/" + this.fileName;
		this.helper.showNotificationWithImage(this.context, this.procName, this.msg, "myapp://",
				"", BitmapFactory.decodeFile(path));
	}
}
