/*
 * Unzips an "ok" resource archive into res/ under the app's files directory and stores the new
 * version under "appresv". This happens only when appResInfo's checksum is empty or the file's MD5
 * matches it.
 */
package kr.co.selreren.activity;

import java.io.File;

import kr.co.selreren.AppBase;
import kr.co.selreren.util.FileArchiver;
import kr.co.selreren.util.FileUtils;
import kr.co.selreren.net.DownloadItem;
import kr.co.selreren.net.DownloadListener;
import kr.co.selreren.widget.ImageLoader2;

class IntroResourceCallback implements DownloadListener {
	final IntroBaseActivity activity;
	private final DownloadItem download;

	IntroResourceCallback(IntroBaseActivity activity, DownloadItem item) {
		this.activity = activity;
		this.download = item;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(String obj) {
		if (obj.equals("ok")) {
			File file = new File(download.getPath());
			// An empty checksum skips verification, so the archive is unzipped unchecked.
			if (activity.appResInfo.getFmd5().equals("")) {
				FileArchiver.unzip(download.getPath(), activity.getFilesDir().getAbsolutePath() + File.separator + "res/", true);
				AppBase.getInstance().putString("appresv", activity.appResInfo.getVer() + "");
			} else {
				/* 압축 풀기전 무결성 검증 */
				if (FileUtils.verifyMd5(activity.appResInfo.getFmd5(), file)) {
					FileArchiver.unzip(download.getPath(),
							activity.getFilesDir().getAbsolutePath() + File.separator + "res/", true);
					AppBase.getInstance().putString("appresv", activity.appResInfo.getVer() + "");
				}
			}
		}

		// Runs on every finish, including failure and mismatch, so the intro still advances to
		// "main" with whatever resources are already on disk.
		ImageLoader2.setImage(activity.splashView, "", "v_intro.jpg");
		activity.onStep("main");
	}

	/**
	 * A cancel does nothing, so this listener never moves the activity to "main" in that case.
	 */
	@Override
	public void onCancel() {
	}

}
