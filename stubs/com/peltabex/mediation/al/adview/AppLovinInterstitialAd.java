/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.adview;

import android.content.Context;

import com.peltabex.mediation.al.sdk.AppLovinSdk;

/**
 * Creates the dialogs that show interstitial ads.
 */
public class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
