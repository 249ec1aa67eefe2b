/*
 * Holds an identity card number and a real name as strings, both null until set.
 */
package com.sdk.ijzd.domain;

public class LastBean {
	public String id_card ;// 身份证
	public String realname ;// 真实姓名
	public String getId_card() {
		return id_card;
	}

	public String getRealname() {
		return realname;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}
	
}
