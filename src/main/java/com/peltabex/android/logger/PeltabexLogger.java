package com.peltabex.android.logger;

import android.util.Log;

/**
 * Logger of the SDK core, over android.util.Log.
 */
public class PeltabexLogger {
    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
