/*
 * Drives SDKActivity under Robolectric and checks the SDK's effects through several channels:
 * XZSDKAppService's static fields, the shadow application's started and stopped services, toasts,
 * saved user info and the backend's admin state. Each test resets the statics and starts the
 * activity, and where a login is needed it uses TestSupport.signIn rather than the sign-in
 * screens. Backend effects arrive from background threads, so every check on them goes through
 * TestSupport.await, which idles the main looper until the condition holds.
 */
package com.sdk.ijzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.floating.FloatWindow;
import app.floating.FloatWindowManager;
import app.net.AppConfig;

import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;
import com.sdk.ijzd.util.SaveUserInfoManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The demo start (SDKActivity) through XZSDKManager: start-up, role report, logout. */
@RunWith(RobolectricTestRunner.class)
public class XZSDKManagerTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private SDKActivity start() {
		return Robolectric.buildActivity(SDKActivity.class).setup().get();
	}

	/**
	 * The view id is looked up by resource name at run time. If the name resolves to no view in
	 * this activity, findViewById gives null and performClick throws a NullPointerException.
	 */
	private void click(SDKActivity activity, String id) {
		activity.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
	}

	/**
	 * Scans from the end of the list, so among several matching entries the one nearest the end is
	 * returned, and null means none matched. optString gives "" for an absent key, so an entry
	 * without the key never matches a non-empty value.
	 */
	private static JSONObject last(String list, String key, String value) throws Exception {
		JSONArray all = TestSupport.admin("state").getJSONArray(list);
		for (int i = all.length() - 1; i >= 0; i--) {
			if (value.equals(all.getJSONObject(i).optString(key))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void startUpLoadsTheManifestAndServiceContactAndTheBalanceAfterLogin() throws Exception {
		// Cleared first because reset() leaves this field alone; the await below can then only
		// pass once start-up has loaded the contact again.
		XZSDKAppService.service_qq = null;
		start();

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(XZSDKAppService.class.getName(), service.getComponent().getClassName());
		assertEquals("1001", XZSDKAppService.appid);
		assertEquals("2001", XZSDKAppService.gameid);
		assertEquals("demo", XZSDKAppService.agentid);
		assertEquals("xz", XZSDKAppService.mTypeTheme);
		assertFalse(AppConfig.debugMode);
		TestSupport.await("service contact", () -> XZSDKAppService.service_qq != null);
		assertEquals("800000001", XZSDKAppService.service_qq);
		assertEquals("400-000-0000", XZSDKAppService.service_tel);
		assertEquals("欢迎来到示例游戏", XZSDKAppService.notice);
		assertEquals(1, XZSDKAppService.isgift);

		// Trumpet_Activity tells the service of the login with this intent
		VHYXUserInfo user = TestSupport.signIn(app, true);
		TestSupport.admin("credit?user=" + user.username + "&ttb=30");
		// Runs the service's start command with the login_success extra, as after a sign-in. The
		// await then expects ttb to reach the 30 credited just before.
		Robolectric.buildService(XZSDKAppService.class,
				new Intent(app, XZSDKAppService.class).putExtra("login_success", "login_success"))
				.create().startCommand(0, 1);
		TestSupport.await("balance", () -> XZSDKAppService.ttb == 30);
	}

	@Test
	public void roleButtonReportsEachValueUnderItsKeyOnlyWhenLoggedIn() throws Exception {
		SDKActivity activity = start();
		// Counted before any click, so the final check proves exactly one report was stored and
		// the logged-out click added none.
		int before = TestSupport.admin("state").getJSONArray("roles").length();
		click(activity, "btn_role");
		// No user is signed in yet, so the click is refused with a toast and sends nothing.
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

		VHYXUserInfo user = TestSupport.signIn(app, true);
		click(activity, "btn_role");
		TestSupport.await("role report", () -> {
			try {
				return last("roles", "z", user.username) != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONObject role = last("roles", "z", user.username);
		assertEquals("草霸王", role.getString("c"));
		assertEquals("10", role.getString("d"));
		assertEquals("1区", role.getString("e"));
		assertEquals("cms", role.getString("f"));
		// h carries the role's extra data as a JSON string, and it is compared as exact text.
		assertEquals("{\"time\":\"20170417\"}", role.getString("h"));
		assertEquals(XZSDKAppService.gameid, role.getString("b"));
		assertEquals(before + 1, TestSupport.admin("state").getJSONArray("roles").length());
	}

	@Test
	public void logoutButtonEndsTheSessionAndTheNextLoginSendsItsTime() throws Exception {
		SDKActivity activity = start();
		VHYXUserInfo user = TestSupport.signIn(app, true);
		// The floating window is set up by hand on the SDK's saved context, so that the logout can
		// be seen removing its layout.
		FloatWindowManager.getInstance().init(XZSDKManager.mContext);
		assertNotNull(FloatWindow.getInstance().floatLayout);

		click(activity, "btn_logout");
		// Read straight after the click and before any await: the logout time is already saved at
		// this point, while the session end and the server's logout record are awaited below.
		JSONObject saved = new JSONObject(SaveUserInfoManager.getInstance(app).get("logout_time"));
		assertEquals(user.username, saved.getString("username"));
		TestSupport.await("logout", () -> !XZSDKAppService.isLogin);
		assertNull(FloatWindow.getInstance().floatLayout);
		assertEquals(XZSDKAppService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNotNull(last("logouts", "z", user.username));

		// This sign-in is of a new account. The check below then reads the first account's record,
		// whose logoutTime must equal the saved time, and the saved entry must be emptied
		// afterwards.
		TestSupport.signIn(app, true);
		JSONObject account = null;
		JSONArray accounts = TestSupport.admin("state").getJSONArray("accounts");
		// Keeps the last match. If none matches, account stays null and the next assertion throws.
		for (int i = 0; i < accounts.length(); i++) {
			if (user.username.equals(accounts.getJSONObject(i).getString("username"))) {
				account = accounts.getJSONObject(i);
			}
		}
		assertEquals(saved.getString("time"), account.getString("logoutTime"));
		assertEquals("", SaveUserInfoManager.getInstance(app).get("logout_time"));
	}
}
