// Stand-in for the channel host program's error collector (not available here): it logs each
// reported error with the node it was caught at.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
	public static void reportError(Throwable e, ExNode node) {
		Log.e("ExCollector", "error at " + node, e);
	}
}
