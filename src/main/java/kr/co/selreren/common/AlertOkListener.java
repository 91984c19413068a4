package kr.co.selreren.common;

import android.view.View;

import kr.co.selreren.widget.AlertDialogBuilder;

class AlertOkListener implements View.OnClickListener {

	private final AlertCallback callback;
	private final AlertDialogBuilder builder;

	AlertOkListener(AlertDialogBuilder builder, AlertCallback callback) {
		this.builder = builder;
		this.callback = callback;
	}

	/**
	 * Dismisses before reporting "ok"; the callback gets the dismissed dialog.
	 */
	@Override
	public void onClick(View v) {
		builder.dismiss();
		callback.onAlertResult(builder.getDialog(), "ok", "");
	}
}
