package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request and its builder; no ad server is reached with it.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The device id is ignored here.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
