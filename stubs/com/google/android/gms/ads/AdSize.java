package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad sizes; {@code BANNER} is the standard banner.
 */
public final class AdSize {
    /**
     * Carries no size here, unlike the real banner.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
