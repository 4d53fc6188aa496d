package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad sizes; {@code a} is the standard banner.
 */
public final class AdSize {
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
