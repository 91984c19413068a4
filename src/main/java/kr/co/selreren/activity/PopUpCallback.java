package kr.co.selreren.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import kr.co.selreren.common.AlertCallback;

class PopUpCallback implements AlertCallback {
	final GcmPopUpActivity activity;
	private final String link;

	PopUpCallback(GcmPopUpActivity activity, String link) {
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onAlertResult(Dialog dialog, String btn, String result) {
		if (btn.equals("ok")) {
			if (link != null && link.startsWith("myapp://")) {
				Intent intent = activity.getPackageManager()
						.getLaunchIntentForPackage(activity.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
			} else if (link != null) {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(link));
				activity.startActivity(i);
			}
		}
		// Every button, including close and cancel, ends the popup.
		activity.finish();
	}
}
