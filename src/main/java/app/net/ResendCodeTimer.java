/*
 * Counts down on a TextView, typically a "resend code" button. Each tick disables the view, shows
 * the seconds left and applies a grey drawable. onFinish re-enables it and restores the label.
 */
package app.net;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sdk.ijzd.util.MResource;

public class ResendCodeTimer extends CountDownTimer {
    public Context context;
    public TextView textView;
    public ResendCodeTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        // Only the text and clickability are restored here; the grey background and text colour
        // set in onTick stay in place.
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59,999 ms shows as 59.
        textView.setText("("+millisUntilFinished/1000+")重新获取");
        textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "btn_no_select"));
        int colorId = MResource.getIdByName(context, "color", "btn_no_select");
        // setTextColor expects a color value, not a resource id
        if (colorId != 0) {
            textView.setTextColor(context.getResources().getColor(colorId));
        }
    }
}
