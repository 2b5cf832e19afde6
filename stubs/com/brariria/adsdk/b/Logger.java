// Stand-in for the ad SDK's logger (com.brariria.adsdk); not the real SDK. Writes to android.util.Log.
package com.brariria.adsdk.b;

import android.util.Log;

public final class Logger {
	private Logger() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
