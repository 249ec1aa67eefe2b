package app.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The SDK's reversible text codec: SdkApiClient's request bodies and replies go through it on the
 * wire, and SaveUserInfoManager stores its keys and values with it. Text is taken as UTF-8 and
 * written as Base64. It needs no Android class, so the backend's stand-in uses it too.
 */
public class PayloadCodec {

	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text) {
		// Throws IllegalArgumentException on text that is not Base64; null text throws
		// NullPointerException here and in encode.
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
