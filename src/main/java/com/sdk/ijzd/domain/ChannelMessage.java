package com.sdk.ijzd.domain;

/**
 * 渠道需要信息
 *
 *
 */
public class ChannelMessage {
/**
 * Plain holder for channel data; fields are public and can change after construction.
 */
public int channelId;
	public String channelMsg;
	public String channelDes;
	public String channelExt;
	
	/**
	 * Starts false and is not set by the constructor.
	 */
	public boolean isSelected = false;
	

	public ChannelMessage(int channelId, String channelMsg, String channelDes,
			String channelExt) {
		super();
		this.channelId = channelId;
		this.channelMsg = channelMsg;
		this.channelDes = channelDes;
		this.channelExt = channelExt;
	}
	
	
	

	@Override
	public String toString() {
		// isSelected is left out, so two objects with different flags print the same.
		return "ChannelMessage [channelId=" + channelId + ", channelMsg="
				+ channelMsg + ", channelDes=" + channelDes + ", channelExt="
				+ channelExt + "]";
	}

}
