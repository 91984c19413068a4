package kr.co.selreren.common;

import android.content.DialogInterface;

import kr.co.selreren.widget.AlertDialogBuilder;

/**
 * Reports a dialog cancel to the callback as the "cancel" button.
 */
class AlertCancelListener implements DialogInterface.OnCancelListener {

	private final AlertCallback callback;
	private final AlertDialogBuilder builder;

	AlertCancelListener(AlertCallback callback, AlertDialogBuilder builder) {
		this.callback = callback;
		this.builder = builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.onAlertResult(builder.getDialog(), "cancel", "");
	}
}
