/*
 * Stores a list of saved LoginAccount entries plus a loginId in a form that Java serialization can
 * write and read back. Each account keeps its id, username, nickname, login time and password as
 * strings. ArrayList and String are serializable, so the whole object graph can be serialized.
 */
package com.sdk.ijzd.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginFastBean implements Serializable{
	public ArrayList<LoginAccount> accountList;
	public String loginId;

	public ArrayList<LoginAccount> getAccountList() {
		return accountList;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setAccountList(ArrayList<LoginAccount> accountList) {
		this.accountList = accountList;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}


	/*
	 * 账号item
	 * */
	public static class LoginAccount implements Serializable{
		/**
		 * The parameter names differ from the fields: userName goes to username, userNickname to
		 * nickname, and userPassword to pwd. The argument order is id, name, nickname, time,
		 * password.
		 */
		public LoginAccount(String id, String userName, String userNickname,
				String loginTime, String userPassword) {
			super();
			this.id = id;
			this.username = userName;
			this.nickname = userNickname;
			this.loginTime = loginTime;
			this.pwd = userPassword;
		}
		/**
		 * With no explicit serialVersionUID, Java derives one from the class shape. Adding or
		 * removing fields therefore makes previously serialized copies unreadable.
		 */
		public String id;
		public String username;
		public String nickname;// 用户昵称
		public String loginTime;
		public String pwd;
		public String getId() {
			return id;
		}
		public String getLoginTime() {
			return loginTime;
		}
		public String getNickname() {
			return nickname;
		}
		public String getPwd() {
			return pwd;
		}
		public String getUsername() {
			return username;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setLoginTime(String loginTime) {
			this.loginTime = loginTime;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		
		
		
	}
}
