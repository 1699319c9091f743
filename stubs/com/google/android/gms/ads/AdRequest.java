// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): not the SDK itself.
// A request asks no network: it answers later on the main looper, as the SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    /**
     * Hands the ad to the callback for an ad unit id of AdMob's form (ca-app-pub-digits/digits),
     * otherwise a LoadAdError that names the bad id.
     */
    public <AdT> void load(final String adUnitId, final AdT ad, final AdLoadCallback<AdT> callback) {
        // Any well-formed id loads here, unlike the SDK, which asks its server and can fail.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                        "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
