package com.sdk.ijzd.domain;

/**
 * A notice from Sdkmsg/getmsg: status 1 means it is to be shown.
 */
public class MsgBean {
	public String id;
	/**
	 * Any other value, including the default 0, means the notice is not shown.
	 */
	public int status;
	public String content;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getContent() {
		return content;
	}
}
