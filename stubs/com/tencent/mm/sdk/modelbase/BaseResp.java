// Stand-in for the WeChat SDK's response base class (WeChat is not available here): WeChat's
// answer to the app, carried by an Intent (see IWXAPI.EXTRA_MESSAGE).
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseResp implements Serializable {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	/**
	 * @return the kind of request answered (5 = payment)
	 */
	public abstract int getType();
}
