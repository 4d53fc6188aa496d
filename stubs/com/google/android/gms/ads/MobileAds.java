package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' start-up call: there is no ad service to start here.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Starts nothing here, unlike the real call.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
