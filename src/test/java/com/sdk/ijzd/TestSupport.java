package com.sdk.ijzd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.dialog.ClickThrottle;
import app.floating.FloatWindow;
import app.login2.LoginDatabase;
import app.net.ActivityStack;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.util.SaveUserInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Shared by the job tests: the SDK keeps its session and its singletons in static fields, which
 * outlive a Robolectric test, so each test starts from reset(); await() lets background requests
 * and their main-thread callbacks run; admin() calls the backend stand-in's admin paths.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Clears what the SDK keeps in statics between runs, as a fresh process would have it. */
	public static void reset() {
		XZSDKManager.instance = null;
		XZSDKManager.mContext = null;
		XZSDKAppService.isLogin = false;
		XZSDKAppService.userInfo = null;
		XZSDKAppService.mOnLoginListener = null;
		XZSDKAppService.sign = null;
		XZSDKAppService.ttb = 0;
		XZSDKAppService.djq = 0;
		SdkApiClient.instance = null;
		SdkApiClient.appContext = null;
		ToastUtil.toast = null;
		ToastUtil.lastToastMessage = null;
		ToastUtil.lastToastTime = 0;
		ClickThrottle.lastClickTime = 0;
		LoadingDialog.dialog = null;
		LoginDatabase.instance = null;
		FloatWindow.instance = null;
		ActivityStack.instance = null;
		SaveUserInfoManager.saveUserInfoUtil = null;
		ChargeActivity.paymentListener = null;
		PayTask.setPaid(false);
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Calls an admin path of the backend stand-in, e.g. "sms?phone=139...", and returns its JSON. */
	public static JSONObject admin(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("https://api.gamesdk.example/admin/" + pathAndQuery).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return new JSONObject(out.toString("UTF-8"));
		}
	}

	/** A name no earlier run used, since a stand-in left running by another build may answer. */
	public static String unique(String prefix) {
		return prefix + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}
}
