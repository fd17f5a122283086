/*
 * Holds one replaceable reference to the current activity; ActivityMonitor sets it on each resume
 * and compares against it on pause.
 */
package com.peltabex.mediation;

import android.app.Activity;

public class ActivityProvider {

    public ActivityProvider(Activity currentActivity) {
        this.mActivity = currentActivity;
    }

    public Activity get() { return mActivity; }

    public void set(Activity currentActivity) {
        this.mActivity = currentActivity;
    }

    private Activity mActivity;
}
