// Stand-in for the ad SDK's offer-wall controller (com.brariria.adsdk); not the real SDK.
// No offer server exists, so the load methods fetch nothing and only log.
package com.brariria.adsdk.f;

import com.brariria.adsdk.b.Logger;

public class OfferWallController {
	private static final String TAG = "OfferWallController";

	void loadAdDetail(String adId) {
		Logger.info(TAG, "no offer server: ad detail " + adId + " not loaded");
	}

	void loadOfferWallList() {
		Logger.info(TAG, "no offer server: offer list not loaded");
	}

	void handleTextMessage(String message) {
		Logger.info(TAG, "message: " + message);
	}

	void handleValues(String a, String b, String c) {
		Logger.info(TAG, "values: " + a + ", " + b + ", " + c);
	}
}
