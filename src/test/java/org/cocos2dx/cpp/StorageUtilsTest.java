/*
 * Checks StorageUtils: game values kept in the game_data preferences, a device id that stays one
 * UUID, lowercase hex MD5 and dp-to-pixel rounding.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gameDataIsKeptAndNullOrMissingReadsAsDefault() {
        StorageUtils.setMsg(context, "level", "7");
        assertEquals("7", StorageUtils.getMsg(context, "level", "1"));
        assertEquals("7", context.getSharedPreferences("game_data", Context.MODE_PRIVATE).getString("level", null));

        // Storing null makes later reads return the given default, just as for a key never set.
        StorageUtils.setMsg(context, "level", null);
        assertEquals("1", StorageUtils.getMsg(context, "level", "1"));
        assertEquals("1", StorageUtils.getMsg(context, "missing", "1"));
    }

    @Test
    public void deviceIdIsOneUuidForGood() {
        String id = StorageUtils.getDevicesId(context);
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, StorageUtils.getDevicesId(context));
        assertNotEquals("", id);
        // A null context yields an empty string rather than an id.
        assertEquals("", StorageUtils.getDevicesId(null));
    }

    @Test
    public void md5IsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StorageUtils.getMD5("abc"));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dp2pxRoundsToNearestAtDensity() {
        // 420dpi gives a density of 2.625: 1 dp is 2.625 px, rounded to 3; 10 dp is 26.25, rounded
        // to 26.
        assertEquals(3, StorageUtils.dp2px(context, 1));
        assertEquals(26, StorageUtils.dp2px(context, 10));
    }
}
