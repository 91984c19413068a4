package kr.co.selreren.util;

import android.util.Log;

import kr.co.selreren.AppBase;

/**
 * Android log output, written only while AppBase.debugMode is on.
 */
public class Logger {
	public static void log(String tag, String msg) {
		if (AppBase.debugMode)
			Log.d(tag, msg);
	}
}
