/*
 * Runs AppActivity under Robolectric and checks, through its static entry points, several
 * behaviours: ads load at start, the banner hides and shows, the interstitial and rewarded ads
 * report to their listeners and reload, and the rate button opens the store. Ad loads answer later
 * on the main looper, and each static call posts to the UI thread, so every step idles the main
 * looper before asserting. Listener calls land in the calls list, which the assertions compare
 * whole to catch missing or repeated callbacks.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.ad.IntersAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Records each listener callback in order; JUnit makes a new instance per test, so tests never
     * see each other's calls.
     */
    private final List<String> calls = new ArrayList<>();

    private final IntersAd.Listener intersListener = new IntersAd.Listener() {
        @Override
        public void onAdNotShowed() {
            calls.add("notShowed");
        }

        @Override
        public void onAdClosed() {
            calls.add("closed");
        }
    };

    /**
     * Builds the activity from the package's launch intent and runs it through create, start and
     * resume; the idle then lets the three loads started in onCreate answer.
     */
    private static AppActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.cocos2dx.cpp");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static long logCount(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
    }

    /**
     * The content view's first child is the FrameLayout from onCreate, whose first child is the
     * banner.
     */
    private static AdView banner(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (AdView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startPutsBannerOnScreenAndLoadsEachAd() {
        AppActivity activity = start();

        AdView banner = banner(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner gets a solid colour background only when its load succeeds, so this and the
        // log counts show each ad loaded exactly once.
        assertTrue(banner.getBackground() instanceof ColorDrawable);
        assertEquals(1, logCount("ads", "banner onAdLoaded"));
        assertEquals(1, logCount("IntersAd", "onAdLoaded"));
        assertEquals(1, logCount("RewardAd", "Ad was loaded."));
        assertTrue(AppActivity.isRewardLoaded());
    }

    @Test
    public void bannerHidesAndShows() {
        AdView banner = banner(start());

        AppActivity.hideBanner();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        AppActivity.showBanner();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialClosedReachesListenerOnceAndReloads() {
        start();
        // The clock here starts at 0: let the interval pass before the first show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));

        AppActivity.showInters(intersListener);
        shadowOf(getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(getMainLooper()).idle();
        // Dismissing the dialog reaches the listener as closed and starts a second load, hence two
        // onAdLoaded logs.
        assertEquals(List.of("closed"), calls);
        assertEquals(2, logCount("IntersAd", "onAdLoaded"));

        // Once the interval has passed since the close, the rule lets the new ad show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppActivity.showInters(intersListener);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
        // Still one entry: the listener hears of closes and failures, not of a successful show.
        assertEquals(List.of("closed"), calls);
    }

    @Test
    public void rewardWatchedToItsEndReportsOneAndReloads() {
        start();

        AppActivity.showReward(isWatchFullAds -> calls.add("rewarded " + isWatchFullAds));
        // Five seconds is the time the ad must stay open for the reward. Dismissing after it
        // yields 1, and the close starts a new load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("rewarded 1"), calls);
        assertEquals(2, logCount("RewardAd", "Ad was loaded."));
        assertTrue(AppActivity.isRewardLoaded());
    }

    @Test
    public void rateButtonOpensStoreAndRecordsTap() {
        AppActivity activity = start();
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=poolball.billiards.poolgame"))
                .setPackage("com.android.vending");
        // Registering an activity for the store intent makes it resolve, so the tap starts it
        // rather than opening nothing.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "StoreActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);

        // isShow rolls its odds once per call until it says yes: bounded, never one roll.
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppActivity.showRate();
            shadowOf(getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Rate Us", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The single tap both started the store page and stored rate_click as yes.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("yes", StorageUtils.getMsg(activity, "rate_click", ""));
    }
}
