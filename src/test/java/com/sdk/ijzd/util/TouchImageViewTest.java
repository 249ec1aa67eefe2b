/*
 * Builds TouchImageView by reflection through its (Context, AttributeSet) constructor with a null
 * attribute set, as layout inflation would. It then checks that an exact 100-pixel measure spec in
 * both directions gives a measured height of 100.
 */
package com.sdk.ijzd.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    @Test
    public void isBuiltTheWayALayoutBuildsItAndMeasures() throws Exception {
        // the constructor a layout inflater looks for
        TouchImageView view = TouchImageView.class.getConstructor(Context.class, AttributeSet.class)
                .newInstance(RuntimeEnvironment.getApplication(), null);
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        assertEquals(100, view.getMeasuredHeight());
    }
}
