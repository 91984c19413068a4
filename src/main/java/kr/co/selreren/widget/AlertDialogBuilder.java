package kr.co.selreren.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import kr.co.selreren.AppBase;

/**
 * A platform AlertDialog whose buttons take a style drawable and a View.OnClickListener, which
 * decides itself when the dialog goes away.
 */
public class AlertDialogBuilder {
	private final AlertDialog.Builder builder;
	private AlertDialog dialog;
	private String positiveStyle;
	private String negativeStyle;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	public AlertDialogBuilder(Activity activity) {
		this.builder = new AlertDialog.Builder(activity);
	}

	public void setTitle(String title) {
		this.builder.setTitle(title);
	}

	public void setTitle(int resId) {
		this.builder.setTitle(resId);
	}

	public void setMessage(String message) {
		this.builder.setMessage(message);
	}

	public void setMessage(int resId) {
		this.builder.setMessage(resId);
	}

	public void setView(View view) {
		this.builder.setView(view);
	}

	public void setCancelable(boolean cancelable) {
		this.builder.setCancelable(cancelable);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.builder.setOnCancelListener(listener);
	}

	public void setPositiveButton(String textName, String styleName, View.OnClickListener listener) {
		this.builder.setPositiveButton(AppBase.getResId(textName), null);
		this.positiveStyle = styleName;
		this.positiveListener = listener;
	}

	public void setNegativeButton(String textName, String styleName, View.OnClickListener listener) {
		this.builder.setNegativeButton(AppBase.getResId(textName), null);
		this.negativeStyle = styleName;
		this.negativeListener = listener;
	}

	public void show() {
		this.dialog = this.builder.show();
		applyButton(AlertDialog.BUTTON_POSITIVE, this.positiveStyle, this.positiveListener);
		applyButton(AlertDialog.BUTTON_NEGATIVE, this.negativeStyle, this.negativeListener);
	}

	private void applyButton(int which, String styleName, View.OnClickListener listener) {
		if (listener == null)
			return;
		Button button = this.dialog.getButton(which);
		button.setBackgroundResource(AppBase.getInstance().getIdentifier("drawable", styleName));
		button.setOnClickListener(listener);
	}

	public void dismiss() {
		if (this.dialog != null)
			this.dialog.dismiss();
	}

	public Dialog getDialog() {
		return this.dialog;
	}
}
