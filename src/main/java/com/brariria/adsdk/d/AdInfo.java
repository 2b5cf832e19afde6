/*
 * Holds one ad entry's name, URL, local path, status and progress.
 */
package com.brariria.adsdk.d;

public final class AdInfo extends BaseModel {
	public String name;
	public int status = 0;
	public int progress;
	public String url;
	public String path;
}
