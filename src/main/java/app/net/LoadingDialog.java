package app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The one loading dialog of the SDK: show puts it up with a message, dismiss takes it down.
 */
public class LoadingDialog {

	/**
	 * Static, so only one dialog exists at a time; it keeps its Context until dismissed.
	 */
	public static ProgressDialog dialog;

	public static void show(Context context, String message) {
		// Closes any earlier dialog first, so none is left on screen without a reference.
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// The back key cannot close it; only dismiss does.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * An endless turn about the view's centre, for a loading image.
	 */
	public static Animation getRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// One full turn a second, at even speed.
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}
}
