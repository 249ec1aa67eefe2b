/*
 * Holds one coupon record: its name, amount, validity window, usage time, status, owning game and
 * a top-up limit. Every field is a String, and with no constructor all of them start null.
 */
package com.sdk.ijzd.domain;

public class DeductionInfo {
	public String start_time ;// 开始时间
	public String end_time ;// 结束时间
	public String coupon_name ;// 优惠券名称
	/**
	 * The amount is text, so compare it only after parsing. As strings, "100".compareTo("50") is
	 * negative, which would wrongly put 100 below 50.
	 */
	public String coupon_money ;// 抵扣的金额
	public String id ;// 当前优惠券唯一id
	public String gid ;
	public String agent ;
	public String av_time ;// 已使用时间
	public String status  ;// 状态
	public String gamename ;// 游戏名字
	/**
	 * pay_money has the same string rule as coupon_money: parse both before checking a top-up
	 * amount against this limit.
	 */
	public String pay_money;//充值金额限制
	
	public String getAgent() {
		return agent;
	}
	public String getAv_time() {
		return av_time;
	}
	public String getCoupon_money() {
		return coupon_money;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getGamename() {
		return gamename;
	}
	public String getGid() {
		return gid;
	}
	public String getId() {
		return id;
	}
	public String getPay_money() {
		return pay_money;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getStatus() {
		return status;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	public void setAv_time(String av_time) {
		this.av_time = av_time;
	}
	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
