package org.cocos2dx.cpp.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd {

    private String id = "";
    private AdView ad = null;
    /**
     * Guards against duplicate requests; cleared when a load fails so preload can retry, and when a
     * new view replaces the old one.
     */
    private boolean isLoadingOrLoaded = false;

    public BannerAd(String id) {
        this.id = id;
    }


    public void hide() {
        if(ad != null) {
            ad.setVisibility(View.GONE);
        }
    }

    public void show() {
        if(ad != null) {
            ad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getBannerView must have created the view first, since loadBanner calls loadAd without a null
     * check.
     */
    public void preload() {
        if(!isLoadingOrLoaded) {
            loadBanner();
        }
    }

    private void loadBanner(){
        // Set before the request so repeated preload calls while loading are ignored.
        isLoadingOrLoaded = true;
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
    }

    public AdView getBannerView(Context context) {
        // Each call replaces the held view, so show, hide and preload act on the latest view only;
        // an empty id yields null.
        ad = null;
        isLoadingOrLoaded = false;
        if(!TextUtils.isEmpty(id)) {
            ad = new AdView(context);
            ad.setAdUnitId(id);
            ad.setAdSize(AdSize.BANNER);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.i("ads", "banner onAdLoaded");
                    isLoadingOrLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    Log.i("ads", "banner failed to load: " + errorCode);
                    isLoadingOrLoaded = false;
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }
            });

        }
        return ad;
    }
}
