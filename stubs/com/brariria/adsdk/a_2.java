// Stand-in for the ad SDK's entry class a_2 (com.brariria.adsdk); not the real SDK.
// a() starts, b() opens the (empty) offer wall, c() stops. No network.
package com.brariria.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class a_2 {
	private static a_2 instance;
	private Context context;

	private a_2() {
	}

	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		instance.context = context;
		return instance;
	}

	/** Start: nothing to start without an ad server. */
	public void a() {
	}

	public void b() {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, OfferActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void c() {
		context = null;
	}
}
