/*
 * Rate-limits clicks process-wide: a call less than 500 ms after the last accepted one is refused
 * and leaves the stored time unchanged.
 */
package app.dialog;

public class ClickThrottle {

    // 上次点击时间
    public static long lastClickTime;

    // 检查是否允许点击
    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }
}
