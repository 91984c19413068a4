package kr.co.selreren.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import kr.co.selreren.net.DownloadItem;
import kr.co.selreren.net.DownloadListener;
import kr.co.selreren.util.FileUtils;

/**
 * Starts the package installer on a finished download whose MD5 is given and matches, and
 * tells the user through a notification.
 */
class ApkDownloadListener implements DownloadListener {
	private final NotificationHelper helper;
	private final DownloadItem download;
	private final Context context;
	private final String body;
	private final String title;
	private final String img;
	private final String expectedMd5;

	ApkDownloadListener(NotificationHelper helper, DownloadItem download, Context context,
			String body, String title, String img, String expectedMd5) {
		this.helper = helper;
		this.download = download;
		this.context = context;
		this.body = body;
		this.title = title;
		this.img = img;
		this.expectedMd5 = expectedMd5;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(String result) {
		File file = new File(this.download.getPath());
		if (!result.equals("ok") || !file.exists())
			return;
		if (!FileUtils.verifyMd5(this.expectedMd5, file))
			return;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
		this.helper.showNotification(this.context, this.title, this.body,
				Uri.fromFile(file).toString(), this.img);
	}

	@Override
	public void onCancel() {
	}
}
