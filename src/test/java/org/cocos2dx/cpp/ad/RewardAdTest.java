/*
 * Checks RewardAd: isLoaded answers false and starts a load when no ad is held. The listener gets
 * 0 when the ad is closed before the reward time or cannot show.
 */
package org.cocos2dx.cpp.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RewardAd ad = new RewardAd("ca-app-pub-3940256099942544/5224354917");
    private final List<Integer> rewards = new ArrayList<>();

    /**
     * The listener takes one int, 1 when the ad was watched to the end and 0 otherwise; each value
     * is added in order.
     */
    private final RewardAd.Listener listener = rewards::add;

    @Test
    public void isLoadedIsFalseAndStartsLoadWhileNoneHeld() {
        ad.init(activity);

        assertFalse(ad.isLoaded());
        shadowOf(getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void reportsZeroWhenClosedEarlyOrShowingFails() {
        ad.init(activity);
        ad.preload();
        shadowOf(getMainLooper()).idle();

        ad.show(activity, listener);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Closed at 4 seconds, short of the 5 needed; the further 5-second idle shows the reward
        // is not paid late.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of(0), rewards);

        // A finishing activity makes the show fail, which also reports 0.
        activity.finish();
        ad.show(activity, listener);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(0, 0), rewards);
    }
}
