package kr.co.selreren.activity;

import android.app.Dialog;

import kr.co.selreren.common.AlertCallback;

/**
 * ok opens or downloads the update and stays put. close and cancel either finish or jump to res,
 * which skips the notice step.
 */
class IntroUpdateCallback implements AlertCallback {
	final IntroBaseActivity activity;

	IntroUpdateCallback(IntroBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlertResult(Dialog dialog, String btn, String result) {
		if (btn.equals("ok")) {
			activity.openUrlOrDownload(activity.updateAlert.getUrl(),
					activity.updateAlert.getFmd5());
		} else if (btn.equals("close")) {
			if (activity.updateAlert.getClose().equals("finish")) {
				activity.finish();
			} else {
				activity.proceedTo("res");
			}
		} else if (btn.equals("cancel")) {
			if (activity.updateAlert.getCancel().equals("finish")) {
				activity.finish();
			} else {
				activity.proceedTo("res");
			}
		}
	}
}
