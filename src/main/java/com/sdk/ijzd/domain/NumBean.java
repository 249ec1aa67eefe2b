package com.sdk.ijzd.domain;

import java.util.List;

/**
 * The preset charge amounts (yuan) from pay/get_pay_num.
 */
public class NumBean {
	public int code;
	public String msg;
	/**
	 * Null until filled; the amounts are whole yuan.
	 */
	public List<Integer> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Integer> getData() {
		return data;
	}
}
