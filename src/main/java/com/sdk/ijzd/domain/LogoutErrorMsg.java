/*
 * Carries an int code and a message, both set by the constructor.
 */
package com.sdk.ijzd.domain;

public class LogoutErrorMsg {
	public int code;
	public String msg;
	public LogoutErrorMsg(int code,String msg){
		this.code =code;
		this.msg = msg;
	}
}
