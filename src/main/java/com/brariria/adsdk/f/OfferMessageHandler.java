/*
 * Forwards messages to OfferWallController on the handler's thread. Code 1 passes a string to
 * handleTextMessage, and code 2 unpacks a string array into handleValues.
 */
package com.brariria.adsdk.f;

import android.os.Handler;
import android.os.Message;

final class OfferMessageHandler extends Handler {
	final OfferWallController controller;

	OfferMessageHandler(OfferWallController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		String[] values;
		switch (msg.what) {
		case 1:
			controller.handleTextMessage((String) msg.obj);
			break;
		case 2:
			values = (String[]) msg.obj;
			// Arrays that are null or not exactly three long are dropped without notice.
			if(values != null && values.length == 3){
				controller.handleValues(values[0],values[1],values[2]);
			}
			break;
		}
	}
}
