/*
 * Reads the orientation from the current activity's resource configuration on every call, so it
 * reflects rotations that happen after construction.
 */
package com.peltabex.mediation.util;

import com.peltabex.mediation.ActivityProvider;

/**
 * The current activity's orientation (Configuration.ORIENTATION_*).
 */
public class OrientationProvider {
    private final ActivityProvider mActivityProvider;

    public OrientationProvider(ActivityProvider activityProvider) {
        mActivityProvider = activityProvider;
    }

    public int getOrientation() {
        return mActivityProvider.get().getResources().getConfiguration().orientation;
    }
}
