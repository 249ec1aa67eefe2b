/*
 * Shows short toasts through one shared Toast built from the view_toast layout and suppresses
 * repeats. The same message is shown again only after more than two seconds, while a different
 * message shows at once.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.sdk.ijzd.util.MResource;

public class ToastUtil {
	/**
	 * Created once from the first caller's context and reused by every later call.
	 */
	public static Toast toast;
	public static long lastToastTime;
	public static String lastToastMessage;

	public static void showToast(Context context,String message){
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (toast == null) {
			toast = new Toast(context);
			toast.setDuration(Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dpToPx(context, 50));
	        LayoutInflater inflater = LayoutInflater.from(context);
	        View view = inflater.inflate(MResource.getIdByName(context, "layout", "view_toast"), null);
	        toast.setView(view);
	        toast.setText(message);
			toast.show();
			lastToastTime = System.currentTimeMillis();
			lastToastMessage = message;
		} else {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: the same text 1500 ms after the last shown toast is dropped, while at 2001
			// ms it shows and resets the timer. Suppressed calls do not update lastToastTime.
			if ((currentTimeMillis - lastToastTime) > 2000) {
				lastToastTime = currentTimeMillis;
				lastToastMessage = message;
				toast.setText(message);
				toast.show();
			} else {
				if (!message.equals(lastToastMessage)) {
					lastToastTime = currentTimeMillis;
					lastToastMessage = message;
					toast.setText(message);
					toast.show();
				}
			}
		}
	}
}
