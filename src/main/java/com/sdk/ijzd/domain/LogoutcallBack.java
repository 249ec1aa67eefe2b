/*
 * Holds only a public username, which is null until assigned.
 */
package com.sdk.ijzd.domain;

public  class LogoutcallBack {
	public String username;
}
