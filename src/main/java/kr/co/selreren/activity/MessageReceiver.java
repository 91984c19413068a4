package kr.co.selreren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.selreren.util.GcmHelper;

/**
 * Registered in registerGcm for the <package>.DISPLAY_MESSAGE action and unregistered in
 * onDestroy.
 */
class MessageReceiver extends BroadcastReceiver {
	final IntroBaseActivity activity;

	MessageReceiver(IntroBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras().getString("message");
		GcmHelper.acquire(activity.getApplicationContext());
		GcmHelper.release();
	}
}
