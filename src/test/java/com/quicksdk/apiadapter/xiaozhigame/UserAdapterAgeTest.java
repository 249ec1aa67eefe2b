/*
 * Passes one UserInfo several times through UserAdapter.SignInCheckNotifier.onSuccess with a
 * different extra each time. It reads the results from the ExtendAdapter singleton, the adapter's
 * userInfo, and the LoginNotifier registered on QuickSDK. The age parsed from the extra's JSON
 * drives both ageChannel and the adult flag.
 */
package com.quicksdk.apiadapter.xiaozhigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UserAdapter.SignInCheckNotifier, the answer of the host's sign-in check: the age in its extra. */
@RunWith(RobolectricTestRunner.class)
public class UserAdapterAgeTest {

	/**
	 * Set by the registered login notifier, and cleared by hand before the last case so that
	 * case's report can be seen.
	 */
	private UserInfo reported;

	@Test
	public void ageInTheExtraMakesTheAdultFlagAndABadExtraStillLogsIn() {
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				reported = userInfo;
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailed(String message, String trace) {
			}
		});
		UserAdapter adapter = new UserAdapter();
		adapter.userInfo = new UserInfo();
		// The notifier is built around the adapter, whose userInfo it fills.
		UserAdapter.SignInCheckNotifier check = new UserAdapter.SignInCheckNotifier(adapter);
		UserInfo user = new UserInfo();
		user.setAge(20);

		user.setExtra("{\"age\":20}");
		check.onSuccess(user);
		// Age 20 counts as adult, while 12 does not.
		assertTrue(ExtendAdapter.getInstance().adultChannel);
		assertEquals(20, ExtendAdapter.getInstance().ageChannel);
		assertEquals(20, adapter.userInfo.getAge());
		// The notifier passes the same UserInfo object on to the host.
		assertSame(user, reported);

		user.setExtra("{\"age\":12}");
		check.onSuccess(user);
		assertFalse(ExtendAdapter.getInstance().adultChannel);
		assertEquals(12, ExtendAdapter.getInstance().ageChannel);

		// An extra without an age gives 0 and clears the adult flag.
		user.setExtra("{}");
		check.onSuccess(user);
		assertFalse(ExtendAdapter.getInstance().adultChannel);
		assertEquals(0, ExtendAdapter.getInstance().ageChannel);

		// no extra: the age is left as it was, the login still succeeds
		ExtendAdapter.getInstance().setAgeChannel(7);
		reported = null;
		user.setExtra(null);
		check.onSuccess(user);
		assertEquals(7, ExtendAdapter.getInstance().ageChannel);
		assertSame(user, reported);
	}
}
