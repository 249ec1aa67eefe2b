/*
 * Holds the claimed gift pack's contents, instructions, effect rules and validity period. All four
 * are strings and stay null until set.
 */
package com.sdk.ijzd.domain;

/**
 * 领取礼包
 *
 */
public class GetGiftBean {
	public String card_context ;//礼包内容
	public String card_info;//领取说明
	public String excerpt ;//礼包生效规则
	public String time;//礼包有效期
	
	public String getCard_context() {
		return card_context;
	}
	public String getCard_info() {
		return card_info;
	}
	public String getExcerpt() {
		return excerpt;
	}
	public String getTime() {
		return time;
	}
	public void setCard_context(String card_context) {
		this.card_context = card_context;
	}
	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}
	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
