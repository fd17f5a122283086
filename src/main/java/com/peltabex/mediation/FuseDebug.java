package com.peltabex.mediation;

import com.peltabex.mediation.log.FuseLog;

/**
 * Debug state of the library; the debug logger is active once a session has started.
 */
public class FuseDebug {
    private boolean mSessionStarted = false;

    public void setSessionStarted() {
        mSessionStarted = true;
        FuseLog.d("FuseDebug", "Session started");
    }
}
