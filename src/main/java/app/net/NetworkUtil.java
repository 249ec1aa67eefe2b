package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE", or "NONE" when offline.
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; a network that is still connecting also reports its
		// type.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}
}
