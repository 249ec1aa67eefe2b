/*
 * Writes debug messages at error priority under the fixed tag game_sdk, only while
 * AppConfig.debugMode is true; msg does not read LEVEL.
 */
package com.sdk.ijzd.util;

import app.net.AppConfig;

import android.util.Log;

public class Logger {
	public static final int V = 0;
	public static final int D = 1;
	public static final int I = 2;
	public static final int W = 3;
	public static final int E = 4;
	public static final int LEVEL = E;
	public static final String TAG = "game_sdk";
	
	public static void msg(String message){
		if (!AppConfig.debugMode) return;
		Log.e(TAG, message);
	}
}
