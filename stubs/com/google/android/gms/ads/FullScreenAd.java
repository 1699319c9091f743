// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): not the SDK itself.
// What its interstitial and rewarded ads share: a plain full-screen placeholder dialog over the
// activity, closed by a tap or the back key.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenAd {

    public static final int ERROR_CODE_NOT_READY = 3;

    private FullScreenContentCallback callback;
    private boolean shown = false;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the open dialog, or null when the activity is finishing or this ad was shown
     * already, which the callback is told as a failure to show.
     */
    protected Dialog open(Activity activity, String text) {
        // Needs a callback set first, or this throws; the SDK shows without one.
        if (activity.isFinishing() || shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_NOT_READY,
                    shown ? "The ad has already been shown." : "The activity is finishing."));
            return null;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
        return dialog;
    }
}
