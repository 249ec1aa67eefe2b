package com.sdk.ijzd.domain;

/**
 * The status part of a reply: c is the code (1 = success), m the message.
 */
public class Code {
	/**
	 * Defaults to 0, not 1, so a Code that was never filled reads as failure.
	 */
	public int c;
	public String m;

	public int getC() {
		return c;
	}

	public String getM() {
		return m;
	}
}
