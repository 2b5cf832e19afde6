/*
 * Stores the handler, context, controller and activity given at construction, plus a Handler of
 * its own. The class defines no methods.
 */
package com.brariria.adsdk.f;

import android.content.Context;
import android.os.Handler;

import com.brariria.adsdk.OfferActivity;

public final class OfferWallHelper {
	private Context context;
	private OfferWallController controller;
	private Handler handler = null;
	private OfferActivity activity;

	public OfferWallHelper(Handler handler, Context context, OfferWallController controller,
			OfferActivity activity) {
		this.handler = handler;
		this.context = context;
		this.controller = controller;
		this.activity = activity;
	}

	/**
	 * Created during construction, so it is bound to the constructing thread's Looper.
	 */
	Handler localHandler = new Handler();
}
