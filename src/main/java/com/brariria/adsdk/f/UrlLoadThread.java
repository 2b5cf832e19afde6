/*
 * Runs off the calling thread to start a controller load chosen from the URL. Detail URLs load the
 * ad named by adId.
 */
package com.brariria.adsdk.f;

import com.brariria.adsdk.b.UrlParams;

final class UrlLoadThread extends Thread {
	final OfferWallPage owner;
	final String url;

	UrlLoadThread(OfferWallPage owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		// The detail check comes first, so a URL matching both patterns loads detail. A URL
		// matching neither does nothing.
		if (url.contains("/operate?operateType=detail")) {
			String offerId = UrlParams.getParameter(url,"adId");
			owner.controller.loadAdDetail(offerId);
		} else if (url.contains("/offerwallList")) {
			owner.controller.loadOfferWallList();
		}
	}
}
