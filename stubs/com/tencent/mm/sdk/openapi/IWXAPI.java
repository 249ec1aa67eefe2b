// Stand-in for the WeChat SDK's API (WeChat is not available here). An Intent from WeChat carries
// its BaseReq or BaseResp as the Serializable extra EXTRA_MESSAGE.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Declares only handleIntent; the WeChat SDK's IWXAPI also registers the app and sends requests.
 */
public interface IWXAPI {
	String EXTRA_MESSAGE = "_wxapi_message";

	/**
	 * Hands the request or response the intent carries to the handler.
	 *
	 * @return false when the intent carries neither
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
