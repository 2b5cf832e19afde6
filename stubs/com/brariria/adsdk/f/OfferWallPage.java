// Stand-in for the ad SDK's offer-wall page (com.brariria.adsdk); not the real SDK.
package com.brariria.adsdk.f;

public class OfferWallPage {
	final OfferWallController controller;

	public OfferWallPage(OfferWallController controller) {
		this.controller = controller;
	}
}
