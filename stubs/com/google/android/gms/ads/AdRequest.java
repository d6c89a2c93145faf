// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: see README.md.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
