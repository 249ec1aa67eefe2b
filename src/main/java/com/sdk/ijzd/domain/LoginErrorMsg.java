/*
 * Pairs an int code with a message; both fields remain publicly writable.
 */
package com.sdk.ijzd.domain;

public class LoginErrorMsg {
	public int code; 
	public String msg;
	public LoginErrorMsg(int code,String msg){
		this.code  =code;
		this.msg = msg;
	}
}
