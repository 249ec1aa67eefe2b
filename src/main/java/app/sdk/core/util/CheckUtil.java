package app.sdk.core.util;

public class CheckUtil {

	/**
	 * A mainland mobile number: 11 digits, "1" then 3 to 9.
	 */
	public static boolean isValidPhone(String phone) {
		// matches needs the whole string to match, so spaces or a "+86" prefix fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
