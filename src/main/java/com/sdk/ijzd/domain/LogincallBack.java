package com.sdk.ijzd.domain;

public class LogincallBack {
	
	
	//登录用户相关数据
	public String username;//用户名
	public String sign;//签名
	/**
	 * logintime is a long; its unit is set by whoever fills it in.
	 */
	public long logintime; //登录时间
	
}
