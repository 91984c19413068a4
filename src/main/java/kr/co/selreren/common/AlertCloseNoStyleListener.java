package kr.co.selreren.common;

import android.view.View;

import kr.co.selreren.widget.AlertDialogBuilder;

class AlertCloseNoStyleListener implements View.OnClickListener {

	private final AlertDialogBuilder builder;
	private final AlertCallback callback;

	AlertCloseNoStyleListener(AlertDialogBuilder builder, AlertCallback callback) {
		this.builder = builder;
		this.callback = callback;
	}

	/**
	 * Dismisses first, then reports "close", so the callback gets an already closed dialog.
	 */
	@Override
	public void onClick(View v) {
		builder.dismiss();
		callback.onAlertResult(builder.getDialog(), "close", "");
	}
}
