/*
 * Starts SDKActivity under Robolectric without pressing anything, walks its content view to
 * collect the text of every visible button in layout order, and prints that list. It then checks
 * three things: the list, that XZSDKManager.instance was set, and that the first service the
 * activity started is XZSDKAppService. setUp clears the SDK's static state first, so singletons
 * left by an earlier test cannot satisfy these checks.
 */
package com.sdk.ijzd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo's start: ./build.sh test -Dtest=StartTest opens SDKActivity from the app's manifest
 * and resources, presses nothing, and prints the buttons the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void showsTheDemoButtonsAndStartsTheSdk() {
		SDKActivity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
		List<String> shown = new ArrayList<>();
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		collect(root, shown);
		System.out.println("SDKActivity shows: " + shown);
		// The whole list is compared as text, so both the set of buttons and their order must
		// match.
		assertEquals("[登录, 充值, 提交角色信息, 注销]", shown.toString());
		assertNotNull(XZSDKManager.instance);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(XZSDKAppService.class.getName(), service.getComponent().getClassName());
	}

	/**
	 * Depth-first in child order, so the list follows the layout. A visible Button is recorded and
	 * not descended into, and views that are neither a Button nor a ViewGroup are skipped. isShown
	 * also requires every ancestor to be visible, so a button inside a hidden container is left
	 * out.
	 */
	private static void collect(View view, List<String> shown) {
		if (view instanceof Button && view.isShown()) {
			shown.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
