/*
 * Two no-argument callbacks report failure or success to an implementer.
 */
package com.sdk.ijzd.domain;

public interface ExitGameInterface {
	public void OnFailed();
	public void OnSuccess();
}
