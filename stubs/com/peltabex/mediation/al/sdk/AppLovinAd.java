/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.sdk;

/**
 * A loaded ad.
 */
public class AppLovinAd {
    private final boolean mVideoAd;

    public AppLovinAd(boolean videoAd) {
        mVideoAd = videoAd;
    }

    public boolean isVideoAd() {
        return mVideoAd;
    }
}
