// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: see README.md.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that shows nothing: loadAd reports it loaded at once, and show reports it
 * opened and then closed.
 */
public final class InterstitialAd {

    private AdListener adListener = new AdListener() {
    };
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports the ad as loaded at once, with no network use, while the SDK loads it
     * asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        adListener.onAdLoaded();
    }

    public void show() {
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
