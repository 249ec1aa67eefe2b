package com.quicksdk.apiadapter.xiaozhigame;

import com.sdk.ijzd.XZSDKManager;
import com.sdk.ijzd.util.MResource;

/**
 * The channel adapter's shared parts: its log tag and the resource lookup behind com.jalnelix.xz.R.
 */
public class ActivityAdapter {
	public static final String tag = "xiaozhigame";

	/**
	 * Looks the name up in the resources of the context the SDK was started with, as MResource does.
	 */
	public static int getResId(String name, String type) {
		// Gives 0 for an unknown name; XZSDKManager.mContext must be set before the first call.
		return MResource.getIdByName(XZSDKManager.mContext, type, name);
	}
}
