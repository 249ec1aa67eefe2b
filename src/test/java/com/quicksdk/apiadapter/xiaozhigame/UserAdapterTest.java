/*
 * Runs a whole host session against the backend the build starts. The host registers login and
 * logout notifiers on QuickSDK and calls UserAdapter.login. The test then plays the player,
 * starting each screen the previous activity asked for, filling the password page and tapping the
 * first sub-account. It then checks the reported user, sends a role and finds it in the backend's
 * admin state, and logs out. Finally it shows that signing the account in directly makes the next
 * login fail.
 */
package com.quicksdk.apiadapter.xiaozhigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.net.SdkApiClient;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.SDKLoginActivity;
import com.sdk.ijzd.domain.VHYXUserInfo;
import com.sdk.ijzd.util.MResource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example of the channel adapter: the host's part (its notifiers and the calls it makes on
 * UserAdapter), with a player going through the SDK's login screens in between.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {

	/**
	 * Slot 0 holds a login failure message, slot 1 "logout" once logout succeeds, and slot 2 a
	 * logout failure message.
	 */
	private final String[] got = new String[3];
	/**
	 * Filled by the login notifier, which TestSupport.await polls until it is set.
	 */
	private UserInfo user;

	@Before
	public void setUp() {
		TestSupport.reset();
		// Three permissions are granted before any SDK screen starts, so no permission request
		// interrupts the flow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS);
	}

	@Test
	public void hostLogsInReportsTheRoleAndLogsOut() throws Exception {
		// the host's part
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				user = userInfo;
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed(String message, String trace) {
				got[0] = message;
			}
		});
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				got[1] = "logout";
			}

			@Override
			public void onFailed(String message, String trace) {
				got[2] = message;
			}
		});
		// A plain activity stands for the game, and each SDK screen is started from the intent it
		// leaves behind.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UserAdapter.getInstance().login(game);

		// a player with a real-named account signs in on the SDK's screens and picks a sub-account
		String name = account();
		Activity login = follow(game);
		// After this click, the name and password fields are read from the third fragment of
		// loginHelper.
		login.findViewById(id("login_password")).performClick();
		View page = ((SDKLoginActivity) login).loginHelper.fragments.get(2).getView();
		((EditText) page.findViewById(id("vh_name"))).setText(name);
		((EditText) page.findViewById(id("vh_edit_password"))).setText("secret12");
		page.findViewById(id("vh_login")).performClick();
		// The login runs off the main thread, so the test waits until the login screen has asked
		// to start its next activity.
		TestSupport.await("sub-account screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity trumpet = follow(login);
		ListView subs = trumpet.findViewById(id("listView"));
		// The sub-account list fills asynchronously and must have at least one row before the
		// first row can be tapped.
		TestSupport.await("sub-accounts", () -> subs.getAdapter().getCount() > 0);
		subs.performItemClick(null, 0, 0);
		TestSupport.await("login notifier", () -> user != null);

		// The host sees the sub-account name_1, the one account() real-named, as both UID and user
		// name.
		assertEquals(name + "_1", user.getUID());
		assertEquals(name + "_1", user.getUserName());
		// The adapter keeps the same user object the notifier received.
		assertEquals(user, UserAdapter.getInstance().getUserInfo(game));

		GameRoleInfo role = new GameRoleInfo();
		role.setGameRoleID("r1");
		role.setGameRoleName("剑客");
		role.setGameRoleLevel("12");
		role.setServerID("s3");
		role.setServerName("三区");
		UserAdapter.getInstance().setGameRoleInfo(game, role, false);
		// The role report reaches the backend asynchronously, so the test polls its admin state
		// for the newest role record of this account.
		TestSupport.await("role report", () -> last("roles", name) != null);
		JSONObject reported = last("roles", name);
		// In the stored report, "c" holds the role name and "e" the server id.
		assertEquals("剑客", reported.getString("c"));
		assertEquals("s3", reported.getString("e"));

		UserAdapter.getInstance().logout(game);
		// The logout notifier has run and getUserInfo is cleared by the time logout returns, while
		// the SDK's own logout finishes later.
		assertEquals("logout", got[1]);
		assertNull(got[2]);
		assertNull(UserAdapter.getInstance().getUserInfo(game));
		TestSupport.await("SDK logout", () -> !XZSDKAppService.isLogin);
		assertNotNull(last("logouts", name));

		// the account signs in elsewhere: the saved quick login fails
		SdkApiClient.getInstance(game).doLogin(credentials(name).buildJson(game).toString());
		// The new login opens the SDK screen, which tries the saved quick login and reports its
		// failure text to onFailed.
		UserAdapter.getInstance().login(game);
		follow(game);
		TestSupport.await("login failure", () -> got[0] != null);
		assertEquals("登录已失效,请重新登录", got[0]);
	}

	private static int id(String name) {
		return MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
	}

	/** Starts the screen the activity started last, as Android would. */
	private static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity also removes the intent, so each call moves on to a newer screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class named in the intent is loaded and built through setup, which runs create,
		// start and resume with that intent.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Builds sign-in data with the same password the login page enters.
	 */
	private static VHYXUserInfo credentials(String name) {
		VHYXUserInfo user = new VHYXUserInfo();
		user.username = name;
		user.password = "secret12";
		return user;
	}

	/** An account whose first sub-account is real-named, as must_certification asks. */
	private static String account() throws Exception {
		// A name unique to this run, so an account left on the backend by an earlier run is not
		// reused.
		String name = TestSupport.unique("q");
		Application app = RuntimeEnvironment.getApplication();
		SdkApiClient.getInstance(app).register(credentials(name).buildRegisterJson().toString());
		// Real-names sub-account name_1 for this game's gameid, with a name, an id number, and the
		// account name under "i".
		SdkApiClient.getInstance(app).verifyRealName(new JSONObject().put("i", name).put("r", "张三")
				.put("id", "110101199003071234").put("gid", XZSDKAppService.gameid).put("xiaohao", name + "_1").toString());
		return name;
	}

	/**
	 * Scans the admin state list from its end, so the newest record whose "z" equals the name
	 * wins, and returns null if there is none.
	 */
	private static JSONObject last(String list, String name) {
		try {
			JSONArray all = TestSupport.admin("state").getJSONArray(list);
			for (int i = all.length() - 1; i >= 0; i--) {
				if (name.equals(all.getJSONObject(i).optString("z"))) {
					return all.getJSONObject(i);
				}
			}
			return null;
		} catch (Exception e) {
			// Checked JSON errors become AssertionError, so await lambdas can call this method
			// without a throws clause.
			throw new AssertionError(e);
		}
	}
}
