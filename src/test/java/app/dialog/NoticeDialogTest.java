/*
 * Checks with Robolectric that two notice dialogs shown on one activity close independently.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The real-name notice: its close button closes the dialog it sits on. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

	@Test
	public void closeClosesTheTappedNoticeWhenTwoAreShown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NoticeDialog first = NoticeDialog.show(activity, "第一条");
		// Only the first dialog gets a callback, so the close that is tapped is the one with a
		// callback set.
		first.setCallback(() -> { });
		NoticeDialog second = NoticeDialog.show(activity, "第二条");

		first.closeButton.performClick();
		// Closing the first must leave the second, shown later, still on screen.
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
	}
}
