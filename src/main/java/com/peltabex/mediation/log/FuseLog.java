package com.peltabex.mediation.log;

import android.util.Log;

/**
 * Logging for the mediation library, over android.util.Log. The public_ forms are the messages
 * meant for the app developer.
 */
public class FuseLog {
    public static void v(String tag, String msg) { Log.v(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    public static void public_e(String tag, String msg) { Log.e(tag, msg); }

    public static void public_w(String tag, String msg) { Log.w(tag, msg); }
}
