/*
 * Stand-in for the MRAID renderer (written for this project from its callers): not the real renderer.
 */
package com.peltabex.mediation.mraid;

/**
 * Told what happens to an MRAID interstitial.
 */
public interface MRAIDInterstitialListener {
    void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialAcceptPressed(MRAIDInterstitial mraidInterstitial);

    void mraidInterstitialReplayVideoPressed(MRAIDInterstitial mraidInterstitial);
}
