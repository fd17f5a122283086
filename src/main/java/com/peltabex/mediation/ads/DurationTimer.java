package com.peltabex.mediation.ads;

import android.os.SystemClock;

/**
 * Measures the ms elapsed since start, on the monotonic clock.
 */
public class DurationTimer {
    private long mStartTime;

    public void start() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    public long getCurrentDuration() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }
}
