/*
 * Shows InputDialog on a Robolectric activity and sends key events. A volume key must pass with no
 * listener set, a volume key after setListener must not cancel, and back must call doCancel
 * exactly once.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nickname dialog: only back reports a cancel, with or without a listener set. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

	@Test
	public void onlyBackReportsACancel() {
		InputDialog dialog = new InputDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.show();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));

		// A one-slot array lets the anonymous listener count calls from inside its method.
		int[] cancels = {0};
		dialog.setListener(new InputDialog.InputListener() {
			@Override
			public void doCancel() {
				cancels[0]++;
			}

			@Override
			public void onConfirm(String content) {
			}
		});
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(0, cancels[0]);
		// Back is the only key here that reaches doCancel, and one press counts once.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, cancels[0]);
	}
}
