/*
 * Manages one interstitial ad with a one-shot result listener. show() starts a load if none is
 * ready, then either displays the ad or reports "not showed" at once. Display is throttled unless
 * isForceToShow is set. After a dismissal it records the close time, loads the next ad, and
 * reports "closed". Load and display callbacks share the ad and isLoading fields. context must be
 * set by init or show before preload, because loading uses it.
 */
package org.cocos2dx.cpp.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class IntersAd {

    /**
     * Each show call gets at most one of these callbacks, because the listener is cleared after it
     * fires.
     */
    public interface Listener {
        // 广告加载失败或广告未显示
        void onAdNotShowed();
        // 广告显示后被关闭
        void onAdClosed();
    }

    private String TAG = "IntersAd";

    private String id = "";
    private InterstitialAd ad = null;
    private Context context;
    private Listener listener;
    private boolean isLoading = false;
    private boolean isForceToShow = false;

    /**
     * Seconds since the epoch; it starts at 0, so the first check always passes on time.
     */
    private long adShowTime = 0; //用于判断插屏广告间隔是否大于 adIntervalTime
    private int adIntervalTime = 60; //插屏广告间隔时间
    private int adProbability = 35; //插屏广告显示几率 35%

    public IntersAd(String id, boolean isForceToShow) {
        this.id = id;
        this.isForceToShow = isForceToShow;
    }

    /**
     * Passes if at least adIntervalTime seconds have gone by since the last close, or if a 0 to 99
     * draw is <= 35 (36 of 100 values). Example: a close at t=1000 and a check at t=1030 gives a
     * 30s gap, so only the random draw can allow it.
     */
    private boolean isTimeToShow() {
        long current = System.currentTimeMillis()/1000;
        int randNum = (int)(Math.random()*100);
        if(current - adShowTime >= adIntervalTime || randNum <= adProbability) {
            return true;
        }
        return false;
    }

    private void updateShowTime() {
        // Called only on dismissal, so a failed display does not restart the interval.
        adShowTime = System.currentTimeMillis()/1000;
    }

    private void adClosed() {
        updateShowTime();
        if(listener != null) {
            listener.onAdClosed();
            listener = null;
        }
    }

    private void adNotShowed() {
        if(listener != null) {
            listener.onAdNotShowed();
            listener = null;
        }
    }
    private void loadAd(){
        // The guards keep at most one ready or in-flight ad, and skip loading when no id is set.
        if(ad != null) return;
        if(isLoading) return;
        if(TextUtils.isEmpty(id)) return;
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        // Loading is asynchronous, so the ad becomes usable only on a later show call.
        InterstitialAd.load(context, id, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.i(TAG, "onAdLoaded");
                ad = interstitialAd;
                isLoading = false;
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                ad = null;
                isLoading = false;
            }
        } );
    }

    public void show(Context context, Listener listener){
        this.context = context;
        this.listener = listener;
        // 当无广告时，尝试加载广告
        loadAd();
        // On the very first show, the load just started has not finished, so "not showed" is
        // reported at once.
        if(ad == null || (!isForceToShow && !isTimeToShow())) {
            adNotShowed();
            return;
        }
        // The callback is set on each show and reads the current listener field, so it notifies
        // whoever called show last.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                ad = null;
                Log.d("TAG", "The ad was dismissed.");
                // ad was cleared just above, so this load passes its guard and fetches the next ad
                // before the caller is told.
                loadAd();
                adClosed();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                ad = null;
                Log.d("TAG", "The ad failed to show.");
                // No reload happens here; the next show or preload call starts one.
                adNotShowed();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Log.d("TAG", "The ad was shown.");

            }
        });
        // The context passed to show must be an Activity, or this cast throws.
        ad.show((Activity) this.context);
    }

    public void preload() {
        // 预加载广告
        loadAd();
    }

    /**
     * Drops any ready ad and pending listener. A load already in flight still assigns ad when its
     * callback runs.
     */
    public void init(Context context) {
        this.context = context;
        listener = null;
        ad = null;
        isLoading = false;
    }

}
