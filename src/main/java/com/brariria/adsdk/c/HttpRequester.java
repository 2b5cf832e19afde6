/*
 * Sends a JSON object to a server as an HTTP POST form and returns the reply body. Requests go
 * through the carrier's WAP proxy when the network needs one. postWithFallback is the entry point:
 * it calls postJson, and on UnknownHostException or SocketException it asks DomainSwitcher for a
 * replacement URL and posts once more. Other exceptions reach the caller. Each postJson call
 * builds and shuts down its own HttpClient, so requests share no connection state.
 */
package com.brariria.adsdk.c;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import com.brariria.adsdk.b.DomainSwitcher;
import com.brariria.adsdk.b.Logger;
import com.brariria.adsdk.b.NetworkUtils;

import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequester {
	public String tag = HttpRequester.class.getSimpleName();
	private Context context = null;

	public HttpRequester(Context context) {
		this.context = context;
	}

	/**
	 * Posts the JSON as the URL-encoded form field "jsonString" and returns
	 * the response body, or null when the server does not answer with 200.
	 */
	private String postJson(String url, JSONObject json) throws Exception {
		String result = null;
		HttpClient httpClient = null;
		try {
			String postData = json.toString();

			if (postData == null || TextUtils.isEmpty(postData.trim())) {
				return "";
			}

			HttpPost post = new HttpPost(url);
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The JSON is percent-encoded here, and UrlEncodedFormEntity encodes the field value
			// again, so the receiving side gets it encoded twice.
			String content = URLEncoder.encode(postData, "UTF-8");
			params.add(new BasicNameValuePair("jsonString", content));
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Connecting and reading each get 30 seconds before the client gives up.
			httpParams.setParameter("http.connection.timeout", 30 * 1000);
			httpParams.setParameter("http.socket.timeout", 30 * 1000);
			HttpHost proxy = null;
			if (NetworkUtils.isWap(context)) {
				String proxyHost = Proxy.getHost(context);
				int proxyPort = Proxy.getPort(context);
				if (proxyHost == null || TextUtils.isEmpty(proxyHost.trim())) {
					// fallback proxy host when the system reports none
					proxyHost = "10.0.0.172";
				}
				// A port of -1 means the system reported none, so port 80 is used. For example, an
				// empty host with port -1 becomes the fallback host on port 80.
				proxy = new HttpHost(proxyHost, proxyPort == -1 ? 80 : proxyPort);
			}
			if (proxy != null) {
				httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			post.addHeader("version_code", "1.2.0");
			HttpResponse response = httpClient.execute(post);
			int code = response.getStatusLine().getStatusCode();
			Logger.debug(tag, "statusCode[" + code + "]" + url + postData);
			// Only a 200 reply has its body read. Any other code aborts the request, and result
			// stays null.
			if (HttpStatus.SC_OK == code) {
				result = EntityUtils.toString(response.getEntity(),
						HTTP.UTF_8);
			} else {
				post.abort();
				Logger.error(tag, url + " code:" + code + " ERROR!");
			}
		} catch (UnknownHostException e) {
			Logger.error(tag, e.toString());
			throw e;
		} catch (SocketException e) {
			Logger.error(tag, e.toString());
			throw e;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			// Shutting down in finally releases the connection on every path, including exceptions
			// thrown after the client was created.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	private String switchDomain(String url) {
		Logger.info(tag, "Switch Domain......");
		return DomainSwitcher.getInstance().switchDomain(url);
	}

	public final String postWithFallback(String url, JSONObject json) throws Exception {
		String result = null;

		try {
			result = postJson(url, json);
		} catch (UnknownHostException e) {
			Logger.info(tag, "UnknownHostException:" + e.getMessage());
			// There is only one retry. If the second post throws, the exception goes to the
			// caller.
			url = switchDomain(url);
			// A null replacement URL skips the retry, and null is returned.
			if (url != null) {
				result = postJson(url, json);
			}
		} catch (SocketException e) {
			Logger.info(tag, "SocketException:" + e.getMessage());
			url = switchDomain(url);
			if (url != null) {
				result = postJson(url, json);
			}
		}

		return result;
	}
}
