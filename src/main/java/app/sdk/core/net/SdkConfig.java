package app.sdk.core.net;

import android.content.Context;

/**
 * The SDK's start-up settings: the application context and the app key it was started with.
 */
public class SdkConfig {

	public static SdkConfig instance;

	public Context context;

	public String appKey;

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public void init(Context context, String appKey) {
		// Keeps the application context, so the static instance never holds an activity alive.
		this.context = context.getApplicationContext();
		this.appKey = appKey;
	}
}
