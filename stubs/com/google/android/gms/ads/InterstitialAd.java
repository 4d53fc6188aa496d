package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad: no ad service is reached here, so no ad is ever
 * loaded and none is shown.
 */
public final class InterstitialAd {
    /**
     * The context is ignored here.
     */
    public InterstitialAd(Context context) {
    }

    /** Never, as no ad is fetched. */
    public boolean isLoaded() {
        return false;
    }

    /** There is no loaded ad to show. */
    public void show() {
    }
}
