/*
 * Reports whether the device has a connected network, and returns the HTTP client that
 * HttpClientFactory provides.
 */
package com.sdk.ijzd.util;

import app.net.HttpClientFactory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;

public class NetworkImpl {

	public static boolean isNetWorkConneted(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network can be active yet not connected, so both the null check and isConnected must
		// pass.
		return info != null && info.isConnected();
	}

	public static HttpClient getHttpClient(Context context) {
		return HttpClientFactory.getHttpClient();
	}
}
