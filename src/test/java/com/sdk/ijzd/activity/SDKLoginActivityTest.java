/*
 * Checks the login step SDKLoginActivity reaches for each pattern of answers to its phone-state,
 * storage and SMS permission requests. With all three granted, the screen stays at step 1 and
 * holds a login helper. answer() opens a new screen, replies to its last permission request with
 * the chosen denials, and checks the outcome. Steps 1 and 2 keep the screen open with a helper;
 * higher steps finish it and leave none. Denying phone alone gives step 2 and a refusal text as
 * the carrier name. Denying storage gives step 3, or step 4 when phone is granted, and both close
 * the screen.
 */
package com.sdk.ijzd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.XZSDKAppService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKLoginActivityTest {

	private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String SMS = Manifest.permission.RECEIVE_SMS;

	@Test
	public void stepsOneAndTwoShowTheLoginAndThreeAndFourCloseTheScreen() {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PHONE, STORAGE, SMS);
		SDKLoginActivity granted = Robolectric.buildActivity(SDKLoginActivity.class).setup().get();
		assertEquals(1, granted.loginStep);
		assertNotNull(granted.loginHelper);

		// Denied on the shadow application, so each new screen that answer() builds asks for them
		// again.
		shadowOf(app).denyPermissions(PHONE, STORAGE, SMS);
		answer(2, PHONE);
		assertEquals("用户拒绝提供运营商信息", XZSDKAppService.dm.ProvidersName);
		answer(3, PHONE, STORAGE);
		answer(4, STORAGE);
		assertEquals("您必须同意读取存储卡权限，否则无法进入游戏！", ShadowToast.getTextOfLatestToast());
	}

	/** The system's answer to the screen's request: the given permissions denied, the rest granted. */
	private static void answer(int step, String... denied) {
		SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class).setup().get();
		String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[asked.length];
		for (int i = 0; i < asked.length; i++) {
			results[i] = Arrays.asList(denied).contains(asked[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
		}
		screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, results);
		assertEquals(step, screen.loginStep);
		assertEquals(step > 2, screen.isFinishing());
		assertEquals(step <= 2, screen.loginHelper != null);
	}
}
