/*
 * Tells whether the active network is a connected Wi-Fi and measures the visible window frame.
 * Each call fetches the activity anew from the provider, so the results follow whichever activity
 * is current. Both methods need the provider to return a live activity.
 */
package com.peltabex.mediation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.peltabex.mediation.ActivityProvider;

/**
 * Network and screen facts of the device, read from the current activity.
 */
public class DeviceInfo {
    private final ActivityProvider mActivityProvider;

    public DeviceInfo(ActivityProvider activityProvider) {
        mActivityProvider = activityProvider;
    }

    public static class Rect {
        public int height, width, top, bottom;
    }

    public boolean isConnectedToWifi() {
        ConnectivityManager cm = (ConnectivityManager) mActivityProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or the lack of an active network gives false instead of
        // an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The activity window's visible frame, in density independent pixels.
     */
    public Rect getVisibleWindowSize() {
        android.graphics.Rect frame = new android.graphics.Rect();
        mActivityProvider.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics metrics = mActivityProvider.get().getResources().getDisplayMetrics();
        Rect rect = new Rect();
        // Each value is divided by the density and truncated. For example, a 1920-pixel frame at
        // density 3.0 gives 640, and 1000 pixels at 1.5 gives 666.
        rect.height = (int) (frame.height() / metrics.density);
        rect.width = (int) (frame.width() / metrics.density);
        rect.top = (int) (frame.top / metrics.density);
        rect.bottom = (int) (frame.bottom / metrics.density);
        return rect;
    }
}
