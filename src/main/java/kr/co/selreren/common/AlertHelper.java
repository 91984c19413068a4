package kr.co.selreren.common;

import android.app.Activity;
import android.widget.ImageView;

import kr.co.selreren.AppBase;
import kr.co.selreren.net.ImageLoaderHelper;
import kr.co.selreren.util.DeviceInfo;
import kr.co.selreren.vo.AlertVo;
import kr.co.selreren.widget.AlertDialogBuilder;
import kr.co.selreren.widget.BaseWebView;

/**
 * Builds dialogs from an AlertVo. Type "image" loads the message as an image URL, "web" loads it
 * as a page, and any other type shows it as text.
 */
public class AlertHelper {

	/**
	 * Both ok and cancel finish the activity; there is no retry.
	 */
	public static void showNetworkError(Activity activity) {
		final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(AppBase.getResId("R.string.str_search_input_hit"));
		builder.setMessage(AppBase.getResId("R.string.mh_msg_net_fail"));
		builder.setPositiveButton("R.string.mh_txt_btn_ok", "mh_btn_style_02",
				new ErrorDialogOkListener(builder, activity));
		builder.setOnCancelListener(new ErrorDialogCancelListener(builder, activity));
		builder.show();
	}

	/**
	 * ok and close buttons appear only when the alert's ok or close value is non-empty. Title,
	 * type, ok and close must not be null.
	 */
	public static void showAlert(Activity activity, final AlertVo alert,
			final AlertCallback callback) {
		final String nTitle = alert.getTitle();
		final String nType = alert.getType();
		final String ok = alert.getOk();
		final String close = alert.getClose();

		final AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		if (!nTitle.equals(""))
			builder.setTitle(nTitle);

		if (nType.equals("image")) {
			ImageView iv = new ImageView(activity);
			// The image is 280 dp wide, converted to pixels for the screen density.
			ImageLoaderHelper.loadImage(iv, alert.getMessage(), DeviceInfo
					.dpToPx(280.0F));
			builder.setView(iv);
		} else if (nType.equals("web")) {
			BaseWebView wv = new BaseWebView(activity);
			wv.loadUrl(alert.getMessage());
			builder.setView(wv);
		} else {
			builder.setMessage(alert.getMessage());
		}
		if (!ok.equals(""))
			builder.setPositiveButton("R.string.mh_txt_btn_ok", "mh_btn_style_02",
					new AlertOkListener(builder, callback));
		if (!close.equals(""))
			builder.setNegativeButton("R.string.mh_txt_btn_close", "mh_btn_style_02",
					new AlertCloseListener(builder, callback));

		// A cancel reaches the callback as "cancel".
		builder.setOnCancelListener(new AlertDismissListener(callback, builder));
		builder.show();
	}

	/**
	 * Same as showAlert, but not cancelable and with style 01. Its ok listener passes a null
	 * dialog to the callback.
	 */
	public static void showAlertNoCancel(Activity activity, AlertVo alert,
			AlertCallback callback) {
		final String nTitle = alert.getTitle();
		final String nType = alert.getType();
		final String ok = alert.getOk();
		final String close = alert.getClose();

		final AlertDialogBuilder builder = new AlertDialogBuilder(activity);

		builder.setCancelable(false);
		if (!nTitle.equals(""))
			builder.setTitle(nTitle);

		if (nType.equals("image")) {
			ImageView iv = new ImageView(activity);
			ImageLoaderHelper.loadImage(iv, alert.getMessage(), DeviceInfo
					.dpToPx(280.0F));
			builder.setView(iv);
		} else if (nType.equals("web")) {
			BaseWebView wv = new BaseWebView(activity);
			wv.loadUrl(alert.getMessage());
			builder.setView(wv);
		} else {
			builder.setMessage(alert.getMessage());
		}
		if (!ok.equals(""))
			builder.setPositiveButton("R.string.mh_txt_btn_ok", "mh_btn_style_01",
					new AlertOkNoStyleListener(builder, callback));
		if (!close.equals(""))
			builder.setNegativeButton("R.string.mh_txt_btn_close", "mh_btn_style_01",
					new AlertCloseNoStyleListener(builder, callback));

		builder.setOnCancelListener(new AlertCancelListener(callback, builder));
		builder.show();
	}

}
