package com.quicksdk.apiadapter.xiaozhigame;

/**
 * Holder idiom: the JVM initialises the instance once, on first access.
 */
class UserAdapter$AdapterHolder {
	static UserAdapter instance = new UserAdapter();

	private UserAdapter$AdapterHolder() {
	}
}
