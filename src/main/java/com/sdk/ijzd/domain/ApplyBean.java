/*
 * Holds one entry of a list of recruitment offers. Every field is a String, including gid and the
 * user_amount count. The fields are public, so they can be set through the seven-argument
 * constructor, through setters, or directly.
 */
package com.sdk.ijzd.domain;

/**
 * 起号列表
 * 
 *
 */
public class ApplyBean {
	public String date ;// 时间
	public String game_limit ;// 起号要求
	public String gid ;//起号id
	public String addition ;// 活动内容 
	public String image ;// 图片url地址
	public String gamename ;// 游戏名字
	public String user_amount ;// 参与数量
	/**
	 * Leaves every field null.
	 */
	public ApplyBean() {
		super();
	}
	/**
	 * All seven parameters are Strings, so arguments passed in the wrong order still compile and
	 * quietly land in the wrong fields.
	 */
	public ApplyBean(String date, String game_limit, String gid,
			String addition, String image, String gamename, String user_amount) {
		super();
		this.date = date;
		this.game_limit = game_limit;
		this.gid = gid;
		this.addition = addition;
		this.image = image;
		this.gamename = gamename;
		this.user_amount = user_amount;
	}
	
	public String getAddition() {
		return addition;
	}
	public String getDate() {
		return date;
	}
	public String getGame_limit() {
		return game_limit;
	}
	public String getGamename() {
		return gamename;
	}
	public String getGid() {
		return gid;
	}
	public String getImage() {
		return image;
	}
	public String getUser_amount() {
		return user_amount;
	}
	public void setAddition(String addition) {
		this.addition = addition;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setGame_limit(String game_limit) {
		this.game_limit = game_limit;
	}
	public void setGamename(String gamename) {
		this.gamename = gamename;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setUser_amount(String user_amount) {
		this.user_amount = user_amount;
	}
	
	
	
}
