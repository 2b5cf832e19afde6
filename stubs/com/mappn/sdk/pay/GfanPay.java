// Stand-in for the payment SDK's GfanPay (com.mappn.sdk); not the real SDK.
// There is no billing here: pay() always answers unpaid through onError.
package com.mappn.sdk.pay;

import android.content.Context;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

public final class GfanPay {
	private static final GfanPay instance = new GfanPay();

	public static GfanPay getInstance(Context context) {
		return instance;
	}

	public void init() {
	}

	/** No billing service exists, so every order is answered unpaid. */
	public void pay(Order order, GfanPayCallback callback) {
		if (callback != null) {
			callback.onError(new User());
		}
	}
}
