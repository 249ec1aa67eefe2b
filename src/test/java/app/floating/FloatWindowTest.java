/*
 * Robolectric tests of the float window that appears after sign-in. setUp signs a user in on a
 * demo activity and initialises the float window manager. The first test follows a click on the
 * icon through the user panel's tabs and back. The second feeds raw touch events to the icon's
 * TouchListener and checks where layoutParams puts it. The third makes addView fail and then calls
 * remove.
 */
package app.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import app.net.DisplayUtil;

import com.sdk.ijzd.SDKActivity;
import com.sdk.ijzd.TestSupport;
import com.sdk.ijzd.XZSDKManager;
import com.sdk.ijzd.activity.MainUserActivity;
import com.sdk.ijzd.fragment.AccountFragment;
import com.sdk.ijzd.fragment.GiftFragment;
import com.sdk.ijzd.fragment.RebateFragment;
import com.sdk.ijzd.util.MResource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The float window after login: its icon opens the user centre, and it comes back after. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

	private ActivityController<SDKActivity> demo;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		demo = Robolectric.buildActivity(SDKActivity.class).setup();
		TestSupport.signIn(demo.get(), true);
		FloatWindowManager.getInstance().init(XZSDKManager.mContext);
	}

	@Test
	public void iconOpensThePanelWhoseTabsSwitchAndATouchOutsideClosesIt() {
		FloatWindow window = FloatWindow.getInstance();
		window.icon.performClick();
		// Opening the panel hides the float layout; it must come back once the demo activity
		// resumes at the end.
		assertEquals(View.GONE, window.floatLayout.getVisibility());
		// Robolectric does not start the activity itself, so the panel is built by hand from the
		// intent the click recorded.
		Intent opened = shadowOf(demo.get()).getNextStartedActivity();
		demo.pause();
		ActivityController<MainUserActivity> panel = Robolectric.buildActivity(MainUserActivity.class, opened).setup();
		assertEquals(AccountFragment.class, shown(panel.get()).getClass());

		view(panel.get(), "rebate").performClick();
		assertEquals(RebateFragment.class, shown(panel.get()).getClass());
		// Tapping the gift image switches to GiftFragment and also moves the radio check from
		// rebate to gift.
		view(panel.get(), "image_gift").performClick();
		assertEquals(GiftFragment.class, shown(panel.get()).getClass());
		assertTrue(((RadioButton) view(panel.get(), "gift")).isChecked());
		assertFalse(((RadioButton) view(panel.get(), "rebate")).isChecked());

		panel.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertTrue(panel.get().isFinishing());
		// Taking the panel through pause, stop and destroy, then resuming the demo, is what should
		// make the float layout visible again.
		panel.pause().stop().destroy();
		demo.resume();
		assertEquals(View.VISIBLE, window.floatLayout.getVisibility());
	}

	@Test
	public void aReleaseSnapsTheIconToTheNearerEdgeWithinTheScreen() {
		FloatWindow window = FloatWindow.getInstance();
		int width = DisplayUtil.getScreenWidth(demo.get()), height = DisplayUtil.getScreenHeight(demo.get());
		// edge is 25 dp in pixels and half is half the icon's measured height; both feed the
		// expected positions below.
		int edge = DisplayUtil.dpToPx(demo.get(), 25), half = window.icon.getMeasuredHeight() / 2;
		FloatWindow.TouchListener touch = window.new TouchListener();

		// A release 10 px from the right edge snaps right: x becomes width - edge, and y is the
		// touch y minus half the icon height minus 25, so 300 gives 300 - half - 25.
		touch.onTouch(window.icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width - 10, 300, 0));
		assertEquals(width - edge, window.layoutParams.x);
		assertEquals(300 - half - 25, window.layoutParams.y);

		// A release near the top-left snaps left to -edge, and a touch y of 10 becomes 20% of the
		// screen height.
		touch.onTouch(window.icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(-edge, window.layoutParams.x);
		assertEquals((int) (height * 0.2), window.layoutParams.y);

		// A release below the screen puts y at height / 2 - 25.
		touch.onTouch(window.icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, height + 50, 0));
		assertEquals(height / 2 - 25, window.layoutParams.y);

		// A move, unlike a release, does no snapping: x just centres the icon on the touch.
		touch.onTouch(window.icon, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 400, 0));
		assertEquals(200 - window.icon.getMeasuredWidth() / 2, window.layoutParams.x);
	}

	@Test
	public void aWindowThatCouldNotBeAddedIsNotRemovedLater() {
		// the window manager of a device that refuses the window, e.g. while its token is not yet valid
		WindowManager real = (WindowManager) demo.get().getSystemService(Context.WINDOW_SERVICE);
		// A proxy WindowManager that throws BadTokenException from addView and forwards every
		// other call to the real one.
		WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
				new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
					if (method.getName().equals("addView")) {
						throw new WindowManager.BadTokenException("token is not valid");
					}
					try {
						return method.invoke(real, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		// A fresh instance rather than the shared one, given the refusing window manager through a
		// ContextWrapper.
		FloatWindow window = new FloatWindow();
		window.init(new ContextWrapper(demo.get()) {
			@Override
			public Object getSystemService(String name) {
				return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
			}
		});
		// The test passes only if remove returns without throwing after the failed add.
		window.remove();
	}

	private static View view(MainUserActivity panel, String id) {
		return panel.findViewById(MResource.getIdByName(panel, "id", id));
	}

	private static Fragment shown(MainUserActivity panel) {
		// Runs pending main-thread work, so fragment transactions from the taps have taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment visible = null;
		for (Fragment f : panel.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				assertEquals(null, visible);
				visible = f;
			}
		}
		return visible;
	}
}
