package com.sdk.ijzd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MResourceTest {

    @Test
    public void findsTheAppsResourcesByName() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = MResource.getIdByName(context, "layout", "account_fragment");
        assertNotEquals(0, layout);
        assertEquals("account_fragment", context.getResources().getResourceEntryName(layout));
        assertEquals("id", context.getResources().getResourceTypeName(MResource.getIdByName(context, "id", "iv_circle")));
        assertEquals("SDK Demo", context.getString(MResource.getIdByName(context, "string", "app_name")));
        assertEquals(0, MResource.getIdByName(context, "layout", "no_such_layout"));
    }
}
