package com.sdk.ijzd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.dialog.ClickThrottle;
import app.floating.FloatWindow;
import app.login2.LoginDatabase;
import app.net.ActivityStack;
import app.net.LoadingDialog;
import app.net.SdkApiClient;
import app.net.SdkUtil;
import app.net.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.sdk.ijzd.activity.ChargeActivity;
import com.sdk.ijzd.domain.ResultCode;
import com.sdk.ijzd.domain.TrumpetResult;
import com.sdk.ijzd.domain.VHYXUserInfo;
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
		// Each of these statics outlives a test in the same JVM; one left set would hand the next
		// test the last login, balance or singleton.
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
		// Without this, an order marked paid in one test would be paid in the next.
		PayTask.setPaid(false);
	}

	/** Runs the main looper until the condition holds; fails after 20 seconds. */
	public static void await(String what, BooleanSupplier condition) {
		// Deadline by wall clock. The looper is idled before the first check, so a condition that
		// pending main-thread work already meets passes at once.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Background results reach the screen as main-thread tasks, which run only here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, so the loop never runs past the deadline.
				fail("timed out waiting for " + what);
			}
			try {
				// Gives background threads time between idles without a busy spin.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Calls an admin path of the backend stand-in, e.g. "sms?phone=139...", and returns its JSON. */
	public static JSONObject admin(String pathAndQuery) throws Exception {
		// The stream is closed by try-with-resources; an HTTP or connection error throws from
		// openStream.
		try (InputStream in = new URL("https://api.gamesdk.example/admin/" + pathAndQuery).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			// Replies carry Chinese text, so they are decoded as UTF-8 rather than with the
			// platform default.
			return new JSONObject(out.toString("UTF-8"));
		}
	}

	/**
	 * A new account in the session the sign-in screens leave behind (LoginPasswordFragment, then
	 * Trumpet_Activity's choice of the first sub-account), made through the same SdkApiClient
	 * calls: for the jobs that begin after login. With realNamed, the sub-account is verified
	 * first, as RealName_Activity does.
	 */
	public static VHYXUserInfo signIn(Context context, boolean realNamed) throws Exception {
		SdkUtil.loadMetaData(context);
		XZSDKAppService.dm = SdkUtil.buildDeviceMsg(context, 1);
		SdkApiClient client = SdkApiClient.getInstance(context);
		VHYXUserInfo user = new VHYXUserInfo();
		user.username = unique("u");
		user.password = "secret12";
		client.register(user.buildRegisterJson().toString());
		ResultCode login = client.doLogin(user.buildJson(context).toString());
		XZSDKAppService.userInfo = user;
		// The login reply's real-name flags are copied onto the user, as the sign-in screen copies
		// them.
		user.realName = login.rz;
		user.is_must_realName = login.must_certification;
		JSONObject game = new JSONObject().put("z", user.username).put("c", XZSDKAppService.gameid)
				.put("e", XZSDKAppService.agentid).put("f", XZSDKAppService.appid);
		// Takes the first sub-account; get(0) throws if the list is empty.
		TrumpetResult.DataBean sub = client.loginSubAccount(game.toString()).trumpetList.get(0);
		user.trumpetusername = sub.getUsername();
		user.nickName = sub.getNickname();
		user.sign = sub.getSign();
		// login_time must be all digits, or parseLong throws NumberFormatException.
		user.time = Long.parseLong(sub.getLogin_time());
		if (realNamed) {
			client.verifyRealName(new JSONObject().put("i", user.username).put("r", "张三")
					.put("id", "110101199003071234").put("gid", XZSDKAppService.gameid)
					.put("xiaohao", sub.getUsername()).toString());
		}
		// put() changes the same object, replacing "z" with the sub-account name. loginSubAccount
		// above has already sent the main username, so the two calls must stay in this order.
		client.uploadLastAccount(game.put("z", sub.getUsername()).toString());
		// Set last, so code that checks isLogin finds userInfo complete.
		XZSDKAppService.isLogin = true;
		return user;
	}

	/** A name no earlier run used, since a stand-in left running by another build may answer. */
	public static String unique(String prefix) {
		// Microseconds kept to 8 digits and zero-padded: 123456789012 ns gives 123456789 µs, then
		// 23456789, so "u23456789". The value wraps every 100 seconds.
		return prefix + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}
}
