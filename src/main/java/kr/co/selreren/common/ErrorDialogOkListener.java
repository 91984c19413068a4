package kr.co.selreren.common;

import android.app.Activity;
import android.view.View;

import kr.co.selreren.widget.AlertDialogBuilder;

class ErrorDialogOkListener implements View.OnClickListener {

	private final AlertDialogBuilder builder;
	private final Activity activity;

	ErrorDialogOkListener(AlertDialogBuilder builder, Activity activity) {
		this.builder = builder;
		this.activity = activity;
	}

	/**
	 * ok closes both the dialog and the activity.
	 */
	@Override
	public void onClick(View v) {
		builder.dismiss();
		activity.finish();
	}
}
