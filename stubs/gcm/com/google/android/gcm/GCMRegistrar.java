/*
 * Stand-in for Google's GCM client library (the GCMRegistrar that the app was built against).
 * Nothing is sent anywhere: registering makes a new id and keeps it, as a finished registration
 * would, so that the next getRegistrationId(Context) returns it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";

	/** Checks that the device can use GCM: every device can here. */
	public static void checkDevice(Context context) {
	}

	/** Checks the manifest's GCM entries: there are none to check here. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	/** Registers with the sender id: a new id is made and stored. */
	public static void register(Context context, String senderId) {
		// The id is stored at once, unlike GCM, whose id arrives later by broadcast.
		prefs(context).edit().putString(REG_ID, "stub-" + UUID.randomUUID()).commit();
	}

	/** The clean-up on destroy: nothing is held here. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
