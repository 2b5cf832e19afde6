/*
 * Holds a result code and message, defaulting to "0" and empty.
 */
package com.brariria.adsdk.d;

public final class ResultInfo extends BaseModel {
	public String resultCode = "0";
	public String resultMessage = "";

}
