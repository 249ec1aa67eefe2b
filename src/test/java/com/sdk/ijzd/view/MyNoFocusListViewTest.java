/*
 * Checks that MyNoFocusListView, built from code with either its one-argument or its
 * three-argument constructor, intercepts a vertical drag. Each list gets twelve rows and is set as
 * the activity's content. It then receives a down at y 300 and, 50 ms later, a move to y 100, and
 * onInterceptTouchEvent must return true for the move.
 */
package com.sdk.ijzd.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNoFocusListViewTest {

    @Test
    public void aListMadeInCodeTakesAVerticalDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (MyNoFocusListView list : new MyNoFocusListView[] {
                new MyNoFocusListView(activity), new MyNoFocusListView(activity, null, 0)}) {
            list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                    new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l"}));
            activity.setContentView(list);
            // Idling the main looper runs the pending layout, so the list has a size and rows
            // before the touches arrive.
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis();
            list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            assertTrue(list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0)));
        }
    }
}
