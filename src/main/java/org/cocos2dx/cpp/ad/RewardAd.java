/*
 * Manages one rewarded ad. preload() or isLoaded() start a load when no ad is ready. show()
 * displays the ad and reports through onRewarded: 1 if the reward callback fired before dismissal,
 * 0 otherwise, including when display fails. isRewarded is shared between the reward callback and
 * the dismiss callback, and it is reset before each load and each show. A new ad is loaded after
 * each dismissal. context must be an Activity set by init or show before isLoaded or preload is
 * used.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAd {



    public interface Listener {
        // 广告播放完毕，isWatchFullAds信息是否看完广告
        void onRewarded(int isWatchFullAds);
    }

    private String TAG = "RewardAd";

    private String id = "";
    private RewardedAd ad = null;
    private Context context;
    private Listener listener = null;
    private boolean isLoading = false;
    private boolean isRewarded = false;

    public RewardAd(String id) {
        this.id = id;
    }

    /**
     * When no ad is ready it schedules a load on the UI thread and returns false, so repeated
     * polling from any thread keeps a load going.
     */
    public boolean isLoaded() {
        if(ad == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    preload();
                }
            });

            return false;
        }
        return ad != null;
    }

    private void loadRewardedAd() {
        if(ad != null) return;
        if(isLoading) return;
        if(TextUtils.isEmpty(id)) return;
        // Resets any earlier reward so it cannot be reported for the ad about to load.
        isRewarded = false;
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        RewardedAd.load(context, id, request, new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                ad = null;
                isLoading = false;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                Log.d(TAG, "Ad was loaded.");
                ad = rewardedAd;
                isLoading = false;
            }
        });
    }

    /**
     * Uses ad without a null check, so callers are expected to confirm isLoaded first.
     */
    public void show(Context context, final Listener listener){
        this.context = context;
        this.listener = listener;
        // Clears the flag so only a reward earned during this display counts.
        isRewarded = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                ad = null;
                if(RewardAd.this.listener != null) {
                    // A failed display always reports 0 and does not reload.
                    RewardAd.this.listener.onRewarded(0);
                    RewardAd.this.listener = null;
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ad = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                if(RewardAd.this.listener != null) {
                    // For example, if the user closes the ad before the reward callback fires,
                    // isRewarded is still false and 0 is reported.
                    RewardAd.this.listener.onRewarded(isRewarded ? 1 : 0);
                    RewardAd.this.listener = null;
                }
                // ad was cleared above, so this load passes its guard and prepares the next ad.
                loadRewardedAd();
            }
        });
        ad.show((Activity) this.context, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Log.d("TAG", "The user earned the reward.");
                // Normally fires before dismissal, and the dismiss callback reads this flag.
                RewardAd.this.isRewarded = true;
            }
        } );
    }

    public void preload() {
        // 预加载广告
        loadRewardedAd();
    }

    /**
     * Drops any ready ad, listener and reward state. A load already in flight still assigns ad
     * when its callback runs.
     */
    public void init(Context context) {
        this.context = context;
        listener = null;
        ad = null;
        isLoading = false;
        isRewarded = false;
    }


}
