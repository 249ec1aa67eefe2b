package com.sdk.ijzd.domain;

/**
 * The device facts SdkUtil.buildDeviceMsg gathers and the request builders send.
 */
public class DeviceMsg {
	public String deviceinfo;
	public String devicename;
	public String userua;
	public String net_type;
	public String dpi;
	public String imeil;
	public String ProvidersName;
	/**
	 * The only field that is not a string; 0 until set.
	 */
	public int userip;
}
