package com.peltabex.mediation.analytics;

/**
 * What the user chose about ad tracking; the opt-out is the setting the host started with.
 */
public class UserInfoManager {
    private final boolean mOptOut;

    public UserInfoManager(boolean optOut) {
        mOptOut = optOut;
    }

    public boolean getOptOut() {
        return mOptOut;
    }
}
