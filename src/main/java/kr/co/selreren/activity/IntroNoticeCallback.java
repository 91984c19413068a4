package kr.co.selreren.activity;

import android.app.Dialog;

import kr.co.selreren.common.AlertCallback;
import kr.co.selreren.util.Logger;

/**
 * Each button finishes the activity when its configured action is "finish", otherwise it moves on
 * to the res step.
 */
class IntroNoticeCallback implements AlertCallback {
	final IntroBaseActivity activity;

	IntroNoticeCallback(IntroBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlertResult(Dialog dialog, String btn, String result) {
		if (btn.equals("ok")) {
			Logger.log("버튼", "오케이클릭");

			// An empty URL opens nothing. A non-empty one is opened before the dialog closes.
			String op = activity.noticeAlert.getUrl();
			if (!op.equals(""))
				activity.introHelper.openUrl(op);

			dialog.dismiss();

			if (activity.noticeAlert.getOk().equals("finish")) {
				activity.finish();
			} else {
				activity.proceedTo("res");
			}

		} else if (btn.equals("close")) {
			dialog.dismiss();

			if (activity.noticeAlert.getClose().equals("finish")) {
				activity.finish();
			} else {
				activity.proceedTo("res");
			}
		} else if (btn.equals("cancel")) {
			dialog.dismiss();

			if (activity.noticeAlert.getCancel().equals("finish")) {
				activity.finish();
			} else {
				activity.proceedTo("res");
			}
		}
	}
}
