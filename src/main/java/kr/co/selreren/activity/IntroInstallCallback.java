/*
 * Waits for an installer download to finish. A result of "ok" is followed by an MD5 check of the
 * file on disk against the checksum passed in. If the check passes, the file is opened with an
 * ACTION_VIEW intent typed as an Android package archive, and the intro activity closes. A
 * non-"ok" result or a cancel shows the close-string alert and finishes the activity.
 */
package kr.co.selreren.activity;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import kr.co.selreren.AppBase;
import kr.co.selreren.util.FileUtils;
import kr.co.selreren.net.DownloadItem;
import kr.co.selreren.net.DownloadListener;

class IntroInstallCallback implements DownloadListener {
	final IntroBaseActivity activity;
	private final DownloadItem download;
	private final String expectedMd5;

	IntroInstallCallback(IntroBaseActivity activity, DownloadItem item, String md5) {
		this.activity = activity;
		this.download = item;
		this.expectedMd5 = md5;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish(String obj) {
		if (obj.equals("ok")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(download.getPath());
			// A missing file ends here silently, with no alert, and the activity stays open.
			if (file.exists()) {
				// An empty checksum never matches, so it is refused like a wrong one.
				if(FileUtils.verifyMd5(expectedMd5, file)) {
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					activity.startActivity(intent);
					activity.finish();
				} else {
					// A checksum mismatch alerts but does not finish the activity, unlike the
					// failure and cancel paths.
					activity.introHelper.showAlert(activity.getString(AppBase.getResId("R.string.mh_txt_btn_close")));
				}
			}
		} else {
			activity.introHelper.showAlert(activity.getString(AppBase.getResId("R.string.mh_txt_btn_close")));
			activity.finish();
		}
	}

	@Override
	public void onCancel() {
		activity.introHelper.showAlert(activity.getString(AppBase.getResId("R.string.mh_txt_btn_close")));
		activity.finish();
	}

}
