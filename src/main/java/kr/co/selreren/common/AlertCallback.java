package kr.co.selreren.common;

import android.app.Dialog;

/**
 * btn is "ok", "close" or "cancel". The dialog argument is null for ok from showAlertNoCancel.
 */
public interface AlertCallback {
	public void onAlertResult(Dialog dialog, String btn, String result);
}
