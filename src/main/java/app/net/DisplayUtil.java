/*
 * Screen size in pixels and dp-to-pixel conversion, all read from the context's display metrics.
 */
package app.net;

import android.content.Context;

public class DisplayUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds: 25 dp at density 1.5 is 37.5, plus 0.5 gives 38.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
