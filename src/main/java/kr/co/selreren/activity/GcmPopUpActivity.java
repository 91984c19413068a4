package kr.co.selreren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import kr.co.selreren.common.AlertHelper;
import kr.co.selreren.util.GcmHelper;
import kr.co.selreren.vo.AlertVo;

/**
 * Shows a pushed message as a full-screen dialog. It turns the screen on and appears over the lock
 * screen.
 */
public class GcmPopUpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must run before any content is set, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(
				(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

		
		// This acquire/release pair covers only this method. Release runs right after the dialog
		// is shown, not when it closes.
		GcmHelper.acquire(GcmPopUpActivity.this);

		// The intent must carry extras; without them this throws.
		Bundle extras = getIntent().getExtras();

		String nTitle = extras.getString("title");
		String nMsg = extras.getString("message");
		String nLink = extras.getString("link");

		AlertVo alert = new AlertVo();
		alert.setUrl(nLink);
		alert.setTitle(nTitle);
		alert.setMessage(nMsg);
		alert.setType("");
		// All three buttons end the popup.
		alert.setOk("finish");
		alert.setClose("finish");
		alert.setCancel("finish");

		AlertHelper.showAlertNoCancel(GcmPopUpActivity.this, alert,
				new PopUpCallback(GcmPopUpActivity.this, nLink));

		
		GcmHelper.release();
	}
}
