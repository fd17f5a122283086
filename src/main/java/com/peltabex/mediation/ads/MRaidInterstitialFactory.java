/*
 * Creates MRAIDInterstitial instances and passes every argument through except
 * supportedNativeFeatures, where null is replaced by an empty array so the interstitial always
 * receives an array. PrerollFactory and PostRollFactory receive an instance of this class and hand
 * it to the Preroll and Postroll they build.
 */
package com.peltabex.mediation.ads;

import android.content.Context;

import com.peltabex.mediation.mraid.MRAIDInterstitial;
import com.peltabex.mediation.mraid.MRAIDInterstitialListener;
import com.peltabex.mediation.mraid.MRAIDNativeFeatureListener;

public class MRaidInterstitialFactory {
    public MRAIDInterstitial createInterstitial(Context context,
                                                String baseUrl,
                                                String data,
                                                int backgroundColor,
                                                String[] supportedNativeFeatures,
                                                MRAIDInterstitialListener mraidListener,
                                                MRAIDNativeFeatureListener featureListener) {
        return new MRAIDInterstitial(
                context,
                baseUrl,
                data,
                backgroundColor,
                (supportedNativeFeatures != null) ? supportedNativeFeatures : new String[]{},
                mraidListener,
                featureListener);
    }
}
