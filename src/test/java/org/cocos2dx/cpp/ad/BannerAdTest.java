/*
 * Checks when BannerAd sends load requests by counting its log lines under the ads tag. A request
 * in flight or a loaded banner blocks another, a new view or a failed load allows one, and an
 * empty id gives no view.
 */
package org.cocos2dx.cpp.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static long logCount(String prefix) {
        return ShadowLog.getLogsForTag("ads").stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void oneRequestAtATimeAndNoneOnceLoaded() {
        BannerAd banner = new BannerAd("ca-app-pub-3940256099942544/6300978111");
        banner.getBannerView(activity);

        banner.preload();
        // The second preload comes while the first is still in flight and sends nothing; the third
        // comes after the load and sends nothing either.
        banner.preload();
        shadowOf(getMainLooper()).idle();
        banner.preload();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, logCount("banner onAdLoaded"));
    }

    @Test
    public void aNewViewLoadsItsOwnBanner() {
        BannerAd banner = new BannerAd("ca-app-pub-3940256099942544/6300978111");
        banner.getBannerView(activity);
        banner.preload();
        shadowOf(getMainLooper()).idle();

        // A new view from getBannerView is not yet loaded, so preload requests an ad for it.
        banner.getBannerView(activity);
        banner.preload();
        shadowOf(getMainLooper()).idle();

        assertEquals(2, logCount("banner onAdLoaded"));
    }

    @Test
    public void failedLoadMayBeRequestedAgain() {
        // An id not in ad unit form makes every load fail.
        BannerAd banner = new BannerAd("not-an-ad-unit");
        banner.getBannerView(activity);

        banner.preload();
        banner.preload();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logCount("banner failed to load"));
        // Once the failure has been reported, preload may request again.
        banner.preload();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, logCount("banner failed to load"));
    }

    @Test
    public void emptyIdHasNoView() {
        assertNull(new BannerAd("").getBannerView(activity));
    }
}
