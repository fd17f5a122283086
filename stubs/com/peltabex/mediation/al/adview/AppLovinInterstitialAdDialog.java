/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.adview;

import android.os.Handler;
import android.os.Looper;

import com.peltabex.mediation.al.sdk.AppLovinAd;
import com.peltabex.mediation.al.sdk.AppLovinAdClickListener;
import com.peltabex.mediation.al.sdk.AppLovinAdDisplayListener;
import com.peltabex.mediation.al.sdk.AppLovinAdVideoPlaybackListener;

/**
 * Shows an interstitial ad: on the main looper it reports the ad displayed, plays a video ad
 * through to the end, then reports the ad hidden. Listeners left unset are skipped.
 */
public class AppLovinInterstitialAdDialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppLovinAdDisplayListener mDisplayListener;
    private AppLovinAdVideoPlaybackListener mVideoListener;

    AppLovinInterstitialAdDialog() {
    }

    /**
     * Not kept: no ad is ever clicked here.
     */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        mVideoListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        showAndRender(ad, null);
    }

    /**
     * The placement is not used.
     */
    public void showAndRender(final AppLovinAd ad, String placement) {
        final AppLovinAdDisplayListener displayListener = mDisplayListener;
        final AppLovinAdVideoPlaybackListener videoListener = mVideoListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                if (ad.isVideoAd() && videoListener != null) {
                    videoListener.videoPlaybackBegan(ad);
                    videoListener.videoPlaybackEnded(ad, 100, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
