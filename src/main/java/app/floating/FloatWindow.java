/*
 * Shows a draggable floating icon on top of the app and makes it snap to the nearest side edge
 * when released. init stores the context and window manager, then createView inflates the layout,
 * attaches it and wires the icon. A tap hides the icon and opens MainUserActivity. The inner
 * TouchListener moves the window while dragging and snaps it on release. layoutParams,
 * windowManager, floatLayout and icon are shared by all of these. show, hide and remove do nothing
 * until init has attached a view, and after remove they do nothing until init runs again.
 */
package app.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.net.DisplayUtil;
import app.net.PicassoLoader;

import com.sdk.ijzd.XZSDKAppService;
import com.sdk.ijzd.activity.MainUserActivity;
import com.sdk.ijzd.util.Logger;
import com.sdk.ijzd.util.MResource;

public class FloatWindow {

    /**
     * Holds "LEFT", "RIGHT" or "other" and is recomputed on every touch event. Only "LEFT" and
     * "RIGHT" snap the icon on release.
     */
    public  String position="other";

    public WindowManager windowManager;
    public static FloatWindow instance;
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout floatLayout;
    public LayoutInflater inflater;
    public ImageView icon;

    public Context context;


    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads from each creating one.
     */
    public static FloatWindow getInstance() {
        if (instance == null) {
            synchronized (FloatWindow.class) {
                if (instance == null)
                    instance = new FloatWindow();
            }
        }
        return instance;
    }

    public void hide() {
        if (floatLayout != null) {

            floatLayout.setVisibility(View.GONE);
        }
    }

    public void init(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        createView();
    }

    /**
     * Detaches the view and clears windowManager and floatLayout. After this, show and hide do
     * nothing and the view must be rebuilt through init.
     */
    public void remove() {
        Logger.msg("mFloatLayout" + floatLayout);
        if (floatLayout != null && windowManager != null && context != null) {
            windowManager.removeView(floatLayout);
            windowManager = null;
            floatLayout = null;
        }

    }

    public void show() {
        if (floatLayout != null)
            floatLayout.setVisibility(View.VISIBLE);
    }

    public void createView() {
        try {


            // WRAP_CONTENT sizes the window to the inflated icon. RGBA_8888 keeps the icon's
            // transparent pixels.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    // 不需要获得焦点，窗口外的触摸交给下层窗口
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.RGBA_8888);
            // TOP|LEFT makes x and y offsets from the top-left corner. An x of -25 dp pushes part
            // of the icon past the left edge, which FLAG_LAYOUT_NO_LIMITS allows. y starts at 20%
            // of the screen height, so a 1920 px screen gives 384.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = -DisplayUtil.dpToPx(context, 25);
            layoutParams.y = (int) (DisplayUtil.getScreenHeight(context) * 0.2);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            floatLayout = (RelativeLayout) inflater.inflate(
                    MResource.getIdByName(context, "layout", "sdk_float"), null);
            // The view must be attached before the icon is looked up and listeners are set; a
            // failure here is logged, and a view that was not attached is dropped.
            windowManager.addView(floatLayout, layoutParams);

            icon = (ImageView) floatLayout.findViewById(MResource.getIdByName(context, "id", "image_float"));
            // The theme flag only chooses the fallback drawable shown if the agent-specific image
            // fails to load. The URL is the same in both branches.
            if (XZSDKAppService.getIsTypeTheme()){
                PicassoLoader.loadFit(context, "http://pic.sdkhost.example/png/" + XZSDKAppService.agentid + "_android_middle.png",MResource.getIdByName(context, "drawable", "zhongxin"), icon);
            }else {
                PicassoLoader.loadFit(context, "http://pic.sdkhost.example/png/" + XZSDKAppService.agentid + "_android_middle.png", MResource.getIdByName(context, "drawable", "wancms_fload"),  icon);
            }


            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the icon before opening the activity, and it stays hidden until show()
                    // is called.
                    hide();

                    context.startActivity(new Intent(context
                            , MainUserActivity.class));
                }
            });
            // The touch listener returns false, so the view still detects taps and long presses.
            icon.setOnTouchListener(new TouchListener());
            // Consuming the long press means lifting the finger after a long hold does not also
            // fire the click listener.
            icon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        } catch (Exception e) {

            Logger.msg("悬浮窗有问题!");
            // remove() must not try to detach a view that addView never attached.
            if (floatLayout != null && floatLayout.getParent() == null) {
                floatLayout = null;
            }
        }
    }

    public class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On every event the icon is centred under the finger and raised by 25 px. For
            // example, rawX 300 with an icon 100 px wide gives x = 250.
            layoutParams.x = (int) event.getRawX() - icon.getMeasuredWidth() / 2;
            layoutParams.y = (int) event.getRawY() - icon.getMeasuredHeight() / 2-25;
            windowManager.updateViewLayout(floatLayout, layoutParams);
            double dx = DisplayUtil.getScreenWidth(context) - event.getRawX();
            double dy = DisplayUtil.getScreenHeight(context) - event.getRawY();

            Logger.msg("dx=" + event.getRawX());
            Logger.msg("dy=" + dy);
            // dx < width/2 holds exactly when rawX > width/2, which means RIGHT. rawX < width/2
            // means LEFT. width/2 uses integer division, so on a 1080 px screen a touch at exactly
            // 540 matches neither and stays "other".
            position = "other";
            if (dx < DisplayUtil.getScreenWidth(context) / 2) {
                position = "RIGHT";

            }

            if (event.getRawX() < DisplayUtil.getScreenWidth(context) / 2) {
                position = "LEFT";

            }

            // On release the icon snaps sideways: to x = -25 dp on the left, or to screen width
            // minus 25 dp on the right.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (position.equals("LEFT")) {
                    layoutParams.x = -DisplayUtil.dpToPx(context, 25);

                    // The vertical position keeps the drag's top when rawY lies strictly inside
                    // the screen and that top is positive. For example, rawY 40 with an icon 100
                    // px tall gives top -35, so y resets to 20% of the screen height. A rawY
                    // outside the screen puts the icon at half the height minus 25.
                    if (event.getRawY() > 0 && event.getRawY() < DisplayUtil.getScreenHeight(context)) {
                        int top = (int) event.getRawY() - icon.getMeasuredHeight() / 2-25;
                        if (top <= 0) {
                            layoutParams.y = (int) (DisplayUtil.getScreenHeight(context) * 0.2);
                        } else {
                            layoutParams.y = top;
                        }

                    } else {
                        layoutParams.y = DisplayUtil.getScreenHeight(context) / 2-25;
                    }
                } else if (position.equals("RIGHT")) {
                    layoutParams.x = DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 25);
                    if (event.getRawY() > 0 && event.getRawY() < DisplayUtil.getScreenHeight(context)) {
                        int top = (int) event.getRawY()  - icon.getMeasuredHeight() / 2-25;
                        if (top <= 0) {
                            layoutParams.y = (int) (DisplayUtil.getScreenHeight(context) * 0.2);
                        } else {
                            layoutParams.y = top;
                        }

                    } else {
                        layoutParams.y = DisplayUtil.getScreenHeight(context) / 2-25;
                    }
                } else {
                    // An "other" release returns before the final layout update, so the icon stays
                    // where the last move placed it.
                    return false;
                }
                windowManager.updateViewLayout(floatLayout, layoutParams);
            }
            // Returning false passes every event on to the view's own handling, which is what lets
            // taps and long presses fire.
            return false;
        }
    }

}
