package com.sdk.ijzd;

import android.app.Application;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The application class: WeChat's answers reach the SDK's screens through these fields.
 */
public class BaseSdkApplication extends Application {

	/**
	 * The last WeChat answer (sign-in or payment).
	 */
	public static BaseResp resp;

	/**
	 * The pay type in progress, such as "WeChatPay".
	 */
	public static String payType;

	/**
	 * WeChat sign-in status, 401 when it failed or was refused.
	 */
	public static int wxLoginStatus;
}
