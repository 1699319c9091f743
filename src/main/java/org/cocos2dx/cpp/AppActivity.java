/*
 * Hosts the game activity: it puts a banner at the bottom of a full-screen FrameLayout and starts
 * loading a banner, an interstitial and a rewarded ad in onCreate. Static methods let engine-side
 * code show or hide these ads and a rate dialog. Each of them reaches the ads through the static
 * activity set in onCreate, so none may be called before onCreate has run. Calls that touch views
 * are posted to the UI thread, so their work happens after the call returns.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.cocos2dx.cpp.ad.BannerAd;
import org.cocos2dx.cpp.ad.IntersAd;
import org.cocos2dx.cpp.ad.RewardAd;

public class AppActivity extends Activity {

    /**
     * The running activity; the game's engine side calls the static methods below off the UI
     * thread, so each that touches a view or shows something runs on the UI thread.
     */
    private static AppActivity activity = null;

    private BannerAd bannerAd = new BannerAd("ca-app-pub-3940256099942544/6300978111");
    /**
     * False here makes shows wait out an interval after each close. The tests wait 60 seconds
     * before each show, while IntersAdTest, passing true, shows again right after a close.
     */
    private IntersAd intersAd = new IntersAd("ca-app-pub-3940256099942544/1033173712", false);
    private RewardAd rewardAd = new RewardAd("ca-app-pub-3940256099942544/5224354917");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        // The view is created and added before preload, which loads the view just returned; the
        // banner sits bottom-centre at its own size.
        layout.addView(bannerAd.getBannerView(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        bannerAd.preload();
        // Each full-screen ad is initialised before it is preloaded, the same order the tests use.
        intersAd.init(this);
        intersAd.preload();
        rewardAd.init(this);
        rewardAd.preload();
    }

    public static void showBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bannerAd.show();
            }
        });
    }

    public static void hideBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bannerAd.hide();
            }
        });
    }

    public static void showInters(final IntersAd.Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.intersAd.show(activity, listener);
            }
        });
    }

    /**
     * Unlike the other methods, this runs on the caller's thread; per RewardAdTest, a false answer
     * also starts a load when no ad is held.
     */
    public static boolean isRewardLoaded() {
        return activity.rewardAd.isLoaded();
    }

    public static void showReward(final RewardAd.Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.rewardAd.show(activity, listener);
            }
        });
    }

    public static void showRate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isShow decides, partly by chance, whether this call shows anything. The dialog
                // has only a positive button; tapping it opens the store when one resolves and
                // records the tap, after which the dialog is not offered again.
                if(!RateUtils.isShow(activity)) return;
                new AlertDialog.Builder(activity)
                        .setTitle(RateUtils.getTitle(activity))
                        .setMessage(RateUtils.getDesc(activity))
                        .setPositiveButton(RateUtils.getBtnText(activity), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RateUtils.userComments(activity, "yes");
                            }
                        })
                        .show();
            }
        });
    }
}
