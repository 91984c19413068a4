package kr.co.selreren.common;

import android.app.Activity;
import android.content.DialogInterface;

import kr.co.selreren.widget.AlertDialogBuilder;

class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {

	private final AlertDialogBuilder builder;
	private final Activity activity;

	ErrorDialogCancelListener(AlertDialogBuilder builder, Activity activity) {
		this.builder = builder;
		this.activity = activity;
	}

	/**
	 * Cancelling the network error dialog closes the activity as well.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		builder.dismiss();
		activity.finish();
	}

}
