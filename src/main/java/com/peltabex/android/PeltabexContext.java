package com.peltabex.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltabex.android.analytics.provider.PeltabexDataProvider;
import com.peltabex.android.logger.PeltabexLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's state in the host app: the host's activity and settings, the shared core objects,
 * the extensions by name and the registered data providers.
 */
public class PeltabexContext {
    private final Activity mActivity;
    private final String mServerUrl;
    private final boolean mOptOut;
    private final PeltabexLogger mLogger = new PeltabexLogger();
    private final PeltabexCoreComponent mCoreComponent = new PeltabexCoreComponent();
    private final HashMap<String, PeltabexExtension<?, ?>> mExtensions = new HashMap<>();
    private final List<PeltabexDataProvider> mDataProviders = new ArrayList<>();

    private PeltabexContext(Activity activity, String serverUrl, boolean optOut) {
        mActivity = activity;
        mServerUrl = serverUrl;
        mOptOut = optOut;
    }

    /**
     * The host's one start call, with the user's ad-tracking opt-out off.
     */
    public static PeltabexContext start(Activity activity, String serverUrl) {
        return start(activity, serverUrl, false);
    }

    /**
     * Starts the SDK: resolves and injects both extensions, then creates them.
     *
     * @param activity  the host's current activity
     * @param serverUrl base URL of the mediation server (required)
     * @param optOut    whether the user opted out of ad tracking
     */
    public static PeltabexContext start(Activity activity, String serverUrl, boolean optOut) {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new IllegalArgumentException("The mediation server URL is required");
        }
        PeltabexContext peltabex = new PeltabexContext(activity, serverUrl, optOut);
        PeltabexMarketplaceExtension marketplace = new PeltabexMarketplaceExtension();
        PeltabexMediationExtension mediation = new PeltabexMediationExtension();
        peltabex.mExtensions.put(PeltabexMarketplaceExtension.EXTENSION_NAME, marketplace);
        peltabex.mExtensions.put(PeltabexMediationExtension.EXTENSION_NAME, mediation);
        marketplace.onResolve(peltabex).inject(marketplace);
        mediation.onResolve(peltabex).inject(mediation);
        marketplace.onCreate(peltabex);
        mediation.onCreate(peltabex);
        return peltabex;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public boolean isOptOut() {
        return mOptOut;
    }

    /**
     * The app's preferences for the SDK.
     */
    public SharedPreferences getDataStore() {
        return mActivity.getSharedPreferences("peltabex", Context.MODE_PRIVATE);
    }

    public PeltabexLogger getLogger() {
        return mLogger;
    }

    public PeltabexCoreComponent getCoreComponent() {
        return mCoreComponent;
    }

    /**
     * Null when there is no extension of that name.
     */
    public PeltabexExtension<?, ?> getPeltabexExtension(String name) {
        return mExtensions.get(name);
    }

    public List<PeltabexDataProvider> getDataProviders() {
        return mDataProviders;
    }
}
