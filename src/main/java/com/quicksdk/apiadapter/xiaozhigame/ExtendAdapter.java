package com.quicksdk.apiadapter.xiaozhigame;

/**
 * Keeps what the host's sign-in check tells about the user's age: whether the user is an adult and
 * the age itself.
 */
public class ExtendAdapter {
	/**
	 * Created eagerly, so getInstance needs no lock.
	 */
	private static final ExtendAdapter instance = new ExtendAdapter();

	/**
	 * Stay false and 0 until the setters are called.
	 */
	boolean adultChannel;
	int ageChannel;

	public static ExtendAdapter getInstance() {
		return instance;
	}

	public void setAdultChannel(boolean adult) {
		adultChannel = adult;
	}

	public void setAgeChannel(int age) {
		ageChannel = age;
	}
}
