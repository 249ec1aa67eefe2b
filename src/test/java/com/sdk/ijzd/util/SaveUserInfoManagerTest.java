package com.sdk.ijzd.util;

import static org.junit.Assert.assertEquals;

import app.net.PayloadCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveUserInfoManagerTest {

    @Test
    public void savesGetsAndRemovesThroughThePayloadCodec() {
        SaveUserInfoManager manager = SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        manager.save("logout_time", "{\"username\":\"张三\"}");
        assertEquals("{\"username\":\"张三\"}", manager.get("logout_time"));
        // key and value are stored encoded
        assertEquals(PayloadCodec.encode("{\"username\":\"张三\"}"),
                SaveUserInfoManager.mySharedPreferences.getString(PayloadCodec.encode("logout_time"), null));

        manager.remove("logout_time");
        assertEquals("", manager.get("logout_time"));
    }
}
