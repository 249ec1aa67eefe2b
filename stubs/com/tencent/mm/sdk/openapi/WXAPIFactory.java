// Stand-in for the WeChat SDK's API factory (WeChat is not available here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Builds an IWXAPI that ignores context, appId and checkSignature, and only dispatches the
 * intent's EXTRA_MESSAGE extra to onResp or onReq.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Object message = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
				if (message instanceof BaseResp) {
					handler.onResp((BaseResp) message);
					return true;
				}
				if (message instanceof BaseReq) {
					handler.onReq((BaseReq) message);
					return true;
				}
				return false;
			}
		};
	}
}
