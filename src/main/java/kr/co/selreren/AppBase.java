package kr.co.selreren;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import kr.co.selreren.net.NetworkHelper;
import kr.co.selreren.util.DeviceInfo;
import kr.co.selreren.util.Logger;
import kr.co.selreren.widget.ResourceChecker;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", formUri = "http://app.service.example/v2/error_log.html")
public class AppBase extends Application {
	protected Context appContext;
	protected SharedPreferences prefs;

	protected static AppBase instance = null;

	public static boolean debugMode = false;

	public static AppBase getInstance() {
		return instance;
	}

	/**
	 * Resolves a "R.type.name" string through the singleton, so it only works after onCreate has
	 * set the instance.
	 */
	public static int getResId(final String identifier) {
		return getInstance().parseResId(identifier);
	}

	private void init() {
		DeviceInfo.init(getBaseContext());

		// Preference 초기화
		prefs = getSharedPreferences("appData", MODE_PRIVATE);
		// The device id is generated once and stored, so later launches reuse the stored value.
		String did = getString("did", "");
		if (did.equals("")) {
			did = DeviceInfo.getDeviceId();
			putString("did", did);
		}
		NetworkHelper.init(this);
		ACRA.init(this);
		ACRA.getErrorReporter().putCustomData("appcode", "tvguide_v4");
		ACRA.getErrorReporter().putCustomData("did", did);
	}

	private void requestPermissions() {
		checkPermission("android.permission.INTERNET");
		checkPermission("android.permission.READ_PHONE_STATE");
		checkPermission("android.permission.ACCESS_NETWORK_STATE");
		checkPermission("android.permission.ACCESS_WIFI_STATE");
		checkPermission("android.permission.GET_ACCOUNTS");
	}

	/**
	 * Only logs whether each permission is granted; nothing is asked of the user here.
	 */
	private void checkPermission(String pName) {
		if (checkCallingOrSelfPermission(pName) == PackageManager.PERMISSION_GRANTED)
			Logger.log("Permission check", "OK:" + pName);
		else
			Logger.log("Permission check", "NO:" + pName);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public String getString(String key, String initialValue) {
		return prefs.getString(key, initialValue);
	}

	/**
	 * Expects three dot-separated parts. For example, "R.string.app_name" gives type "string" and
	 * name "app_name". Fewer parts, a null string or an unknown name give 0.
	 */
	public int parseResId(final String identifier) {
		int resId = 0;
		try {
			String[] items = identifier.split("\\.");
			resId = getResources().getIdentifier(items[2], items[1],
					getPackageName());
		} catch (Exception e) {
		}
		return resId;
	}

	public void initLibraries() {
		requestPermissions();
		ResourceChecker resChecker = new ResourceChecker();
		resChecker.checkResources();
	}

	/**
	 * commit() writes synchronously, so the value is stored before this returns.
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key, value);
		ed.commit();
	}

	/**
	 * Argument order differs from Resources.getIdentifier(name, defType, package).
	 */
	public int getIdentifier(String defType, String name) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line runs.
		instance = this;
		appContext = getBaseContext();
		init();
	}
}
