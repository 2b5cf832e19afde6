/*
 * Holds one offer's name, link URL and image address.
 */
package com.brariria.adsdk.d;

public final class OfferInfo extends BaseModel {
	public String offerName;
	public String offerUrl;
	public String offerImage;
}
