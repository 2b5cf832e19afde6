// Stand-in for the payment SDK's Order (com.mappn.sdk); not the real SDK.
package com.mappn.sdk.pay.model;

public class Order {
	public final String name;
	public final String description;
	/** Price in tenths of a yuan, as the callers pass it. */
	public final int price;

	public Order(String name, String description, int price) {
		this.name = name;
		this.description = description;
		this.price = price;
	}
}
