// Stand-in for the WeChat SDK's request base class (WeChat is not available here): a request
// WeChat hands to the app, carried by an Intent (see IWXAPI.EXTRA_MESSAGE).
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public abstract class BaseReq implements Serializable {
}
