package kr.co.selreren.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class IntroHelper {
	private final Activity activity;

	IntroHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A toast, as the intro often finishes right after.
	 */
	void showAlert(String text) {
		Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
	}

	void openUrl(String url) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
