// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: see README.md.
package com.google.android.gms.ads;

/**
 * Callbacks of an InterstitialAd; each does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
