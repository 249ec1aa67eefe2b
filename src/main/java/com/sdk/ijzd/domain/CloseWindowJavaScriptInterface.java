package com.sdk.ijzd.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Added to a web page as "ttw_w": the page calls ttw_w.closeWindow() to close its screen.
 */
public class CloseWindowJavaScriptInterface {
	/**
	 * Must be set before the page calls closeWindow, or that call throws.
	 */
	public Activity ctx;

	@JavascriptInterface
	public void closeWindow() {
		ctx.finish();
	}
}
