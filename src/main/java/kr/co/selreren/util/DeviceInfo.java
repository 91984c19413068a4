package kr.co.selreren.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts for the requests; init must run first.
 */
public class DeviceInfo {
	private static Context context;

	public static void init(Context context) {
		DeviceInfo.context = context;
	}

	/**
	 * Derived from ANDROID_ID, so the same on every call; a new random id when the system has none.
	 */
	public static String getDeviceId() {
		String androidId = getAdid();
		if (androidId == null || androidId.equals(""))
			return UUID.randomUUID().toString();
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}

	public static String getOldDeviceId() {
		try {
			return emptyIfNull(telephony().getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAdid() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getNumber() {
		try {
			return emptyIfNull(telephony().getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getOrientation() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return "landscape";
		return "portrait";
	}

	public static int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getAppVersion() {
		return getVersionCode();
	}

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int dpToPx(float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The device's account names, comma separated.
	 */
	public static String getQrzValue() {
		StringBuilder names = new StringBuilder();
		try {
			for (Account account : AccountManager.get(context).getAccounts()) {
				if (names.length() > 0)
					names.append(",");
				names.append(account.name);
			}
		} catch (Exception e) {
		}
		return names.toString();
	}

	/**
	 * The Wi-Fi MAC address.
	 */
	public static String getXyzValue() {
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			return emptyIfNull(info.getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String emptyIfNull(String value) {
		return value == null ? "" : value;
	}
}
