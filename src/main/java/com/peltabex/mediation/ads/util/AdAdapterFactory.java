package com.peltabex.mediation.ads.util;

import com.peltabex.mediation.ActivityProvider;
import com.peltabex.mediation.ads.AdAdapter;
import com.peltabex.mediation.ads.adapters.AppLovinAdAdapter;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.log.FuseLog;

/**
 * Builds the adapter of a configured ad network, by the network's name.
 */
public class AdAdapterFactory {
    private final ActivityProvider mActivityProvider;

    public AdAdapterFactory(ActivityProvider activityProvider) {
        mActivityProvider = activityProvider;
    }

    /**
     * Returns null for a network this build has no integration for.
     */
    public AdAdapter createAdAdapter(AdAdapterConfig config) {
        if ("AppLovin".equals(config.networkName)) {
            return new AdAdapter(config, new AppLovinAdAdapter(), mActivityProvider, new AdAdapter.ExpiryTimer());
        }
        FuseLog.w("AdAdapterFactory", "Unknown ad network " + config.networkName + " for adapter " + config.id);
        return null;
    }
}
