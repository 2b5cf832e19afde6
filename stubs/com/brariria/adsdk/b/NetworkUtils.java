// Stand-in for the ad SDK's network helper (com.brariria.adsdk); not the real SDK.
package com.brariria.adsdk.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public final class NetworkUtils {
	private NetworkUtils() {
	}

	/** True only for an active mobile connection on a WAP APN (named in its extra info). */
	public static boolean isWap(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return false;
			}
			String apn = info.getExtraInfo();
			return apn != null && apn.toLowerCase(Locale.US).contains("wap");
		} catch (SecurityException e) {
			return false;
		}
	}
}
