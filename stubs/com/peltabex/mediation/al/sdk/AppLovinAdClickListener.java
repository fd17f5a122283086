/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.sdk;

/**
 * Told when an ad is clicked.
 */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
