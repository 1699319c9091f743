// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): not the SDK itself.
// The reward is earned once the ad has stayed open for REWARD_MILLIS; closed earlier, none.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    public static final long REWARD_MILLIS = 5000;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        request.load(adUnitId, new RewardedAd(), callback);
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final Dialog dialog = open(activity, "Rewarded ad\nWatch to the end for the reward");
        if (dialog == null) return;
        // A fixed five seconds open earns the reward here; in the SDK the ad decides.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onUserEarnedReward(new RewardItem());
            }
        }, REWARD_MILLIS);
    }
}
