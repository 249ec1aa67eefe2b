/*
 * Exercises, under Robolectric, the singleton user-info store. It checks that a saved value comes
 * back from get, and that both the key and the value sit in the shared preferences encoded with
 * PayloadCodec. It also checks that remove makes get return an empty string, that the backing
 * data.xml file is placed in the app's private data directory, and that getAll still yields saved
 * strings. The tests share state through the static fields mySharedPreferences and editor, which
 * the second test clears before calling getInstance with another context.
 */
package com.sdk.ijzd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.PayloadCodec;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveUserInfoManagerTest {

    @Test
    public void savesGetsAndRemovesThroughThePayloadCodec() {
        SaveUserInfoManager manager = SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // The value holds Chinese characters, so the round trip and the encoding check cover text
        // beyond ASCII.
        manager.save("logout_time", "{\"username\":\"张三\"}");
        assertEquals("{\"username\":\"张三\"}", manager.get("logout_time"));
        // key and value are stored encoded
        assertEquals(PayloadCodec.encode("{\"username\":\"张三\"}"),
                SaveUserInfoManager.mySharedPreferences.getString(PayloadCodec.encode("logout_time"), null));

        manager.remove("logout_time");
        // After removal get yields an empty string, not null.
        assertEquals("", manager.get("logout_time"));
    }

    @Test
    public void keepsTheDataInTheAppsOwnFolderAndWorksWhereTheFolderCannotBeSet() {
        Application app = RuntimeEnvironment.getApplication();
        SaveUserInfoManager.getInstance(app).save("uuid", "u-1");
        // The preferences file is expected as data.xml under the directory that getDir("data",
        // MODE_PRIVATE) returns.
        assertTrue(new File(app.getDir("data", Context.MODE_PRIVATE), "data.xml").exists());

        // a themed context wraps another wrapper, so the preferences folder cannot be set on it
        SaveUserInfoManager.mySharedPreferences = null;
        // Both static fields are cleared so that the next getInstance call cannot find the
        // preferences already opened from the application above.
        SaveUserInfoManager.editor = null;
        SaveUserInfoManager manager = SaveUserInfoManager.getInstance(new ContextThemeWrapper(app, 0));
        manager.save("uuid", "u-2");
        assertEquals("u-2", manager.get("uuid"));
    }

    @Test
    public void getAllReturnsTheSavedValuesBesideTheQuickLoginFlag() {
        SaveUserInfoManager manager = SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        manager.save("imei", "860000");
        // Storing a boolean beside the strings checks that getAll still returns the string entry
        // when the stored map also holds a value of another type.
        manager.saveIsQuick("QuickLogin", false);
        assertEquals("860000", manager.getAll().get("imei"));
    }
}
