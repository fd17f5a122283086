/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads: every load answers, on the main looper, with one ad that is not a video.
 */
public class AppLovinAdService {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd(false));
            }
        });
    }
}
