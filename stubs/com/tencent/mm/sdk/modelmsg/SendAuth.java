// Stand-in for the WeChat SDK's sign-in message (WeChat is not available here).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	/**
	 * WeChat's answer to a sign-in request: code is what the app exchanges for a token.
	 */
	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
