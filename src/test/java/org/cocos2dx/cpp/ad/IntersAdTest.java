/*
 * Checks IntersAd created with true. The listener hears notShowed once per show that cannot show,
 * and closed when a shown ad is dismissed. After a close, a new ad can show at once without
 * waiting an interval.
 */
package org.cocos2dx.cpp.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntersAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final IntersAd ad = new IntersAd("ca-app-pub-3940256099942544/1033173712", true);
    private final List<String> calls = new ArrayList<>();

    private final IntersAd.Listener listener = new IntersAd.Listener() {
        @Override
        public void onAdNotShowed() {
            calls.add("notShowed");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    };

    @Test
    public void notShowedOnceWhenNoAdIsLoadedOrShowingFails() {
        ad.init(activity);

        // Called before the main looper has run, so no ad can be loaded yet.
        ad.show(activity, listener);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("notShowed"), calls);

        // A finishing activity cannot take the ad's dialog, so this show fails whatever is loaded.
        activity.finish();
        ad.show(activity, listener);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("notShowed", "notShowed"), calls);
    }

    @Test
    public void forcedAdShowsAgainRightAfterClose() {
        ad.init(activity);
        ad.preload();
        shadowOf(getMainLooper()).idle();

        ad.show(activity, listener);
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        // The idle lets the reload started by the close answer, so the second show has an ad.
        shadowOf(getMainLooper()).idle();
        ad.show(activity, listener);

        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        // One entry only, since the second ad is still open.
        assertEquals(List.of("closed"), calls);
    }
}
