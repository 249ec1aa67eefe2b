package com.quicksdk.apiadapter.xiaozhigame;

import android.util.Log;

/**
 * The channel adapter's error log.
 */
public class SdkAdapter {

	public static void printThrowableInfo(Throwable e) {
		// The whole trace, causes included, goes out as one error entry.
		Log.e(ActivityAdapter.tag, Log.getStackTraceString(e));
	}
}
