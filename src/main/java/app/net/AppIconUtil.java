/*
 * Draws the app's launcher icon onto a new ARGB bitmap of the icon's own size.
 */
package app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class AppIconUtil {

	/**
	 * The game's launcher icon as a bitmap.
	 */
	public static Bitmap getAppIcon(Context context) {
		Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
		// Bitmap.createBitmap rejects sizes below 1, and a drawable with no intrinsic size reports
		// -1, so such an icon gets a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1),
				Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}
}
