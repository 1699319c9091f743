/*
 * Checks RateUtils on four points. isShow answers yes once within 100 calls, and a stored
 * rate_click of yes keeps the dialog from showing. The dialog texts fall back from
 * language-plus-country to language to English. A rate tap is recorded even when no store app
 * resolves.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void isShowSaysYesAtMostOncePerProcess() {
        int yes = 0;
        for (int i = 0; i < 100; i++) {
            if (RateUtils.isShow(context)) yes++;
        }
        // Exactly one yes in 100 calls: once it has said yes, further calls in the same process
        // say no.
        assertEquals(1, yes);
    }

    @Test
    public void neverShowsAfterRateTap() {
        StorageUtils.setMsg(context, "rate_click", "yes");
        RateUtils.RateItem item = new RateUtils.RateItem();
        for (int i = 0; i < 100; i++) {
            assertFalse(item.isTimeToShow(context));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void textsFallBackFromLanguageAndCountryToLanguageToEnglish() throws Exception {
        // mapLanDesc is a private static map, reached by reflection so Portuguese texts can be
        // added for the test.
        Field field = RateUtils.class.getDeclaredField("mapLanDesc");
        field.setAccessible(true);
        Map<String, Object> map = (Map<String, Object>) field.get(null);
        // Keys join the lowercase language and region, as in ptbr; the last argument is the button
        // text that getBtnText returns.
        map.put("ptbr", new RateUtils.DialogConfig("Avalie-nos", "Brasil", "Depois", "Sim"));
        map.put("pt", new RateUtils.DialogConfig("Avalie", "Portugal", "Depois", "Claro"));

        RuntimeEnvironment.setQualifiers("pt-rBR");
        assertEquals("Avalie-nos", RateUtils.getTitle(context));
        assertEquals("Brasil", RateUtils.getDesc(context));
        assertEquals("Sim", RateUtils.getBtnText(context));
        RuntimeEnvironment.setQualifiers("pt-rPT");
        assertEquals("Avalie", RateUtils.getTitle(context));
        assertEquals("Portugal", RateUtils.getDesc(context));
        assertEquals("Claro", RateUtils.getBtnText(context));
        // There is no entry for dede or de, so the English title and button text are used.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertEquals("Rate Us", RateUtils.getTitle(context));
        assertEquals("OK", RateUtils.getBtnText(context));
    }

    @Test
    public void rateTapWithoutStoreAppOpensNothingButIsRecorded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The second argument does not change what is stored: passing no still records yes. With
        // no store activity resolving, nothing is started.
        RateUtils.userComments(activity, "no");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("yes", StorageUtils.getMsg(activity, "rate_click", ""));
    }
}
