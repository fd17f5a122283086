/*
 * Presents the mediation library as one marketplace partner named "mediation", whose state string
 * the partner block reads. The constructor starts FuseCore with the context's activity, server URL
 * and opt-out flag. It also passes a listener that wraps this object and the content mediator, and
 * a session listener. The state moves from "starting" to "session_started" or to an error string
 * when the matching method here is called.
 */
package com.peltabex.android.mediation.internal;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.marketplace.internal.partner.PeltabexPartner;
import com.peltabex.android.mediation.internal.content.MediationContentMediator;
import com.peltabex.mediation.FuseCore;
import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.api.Action;
import com.peltabex.mediation.api.Response;

/**
 * Mediation as a marketplace partner. Constructing it starts the mediation core; its state
 * follows the session start.
 */
public class Mediation implements PeltabexPartner {
    private static final String TAG = Mediation.class.getSimpleName();

    private final PeltabexLogger mLogger;
    /**
     * volatile, since session callbacks write it and getPartnerState may read it on another
     * thread.
     */
    private volatile String mState = "starting";

    public Mediation(PeltabexContext peltabex, MediationContentMediator mediator) {
        mLogger = peltabex.getLogger();
        MediationListenerImpl listener = new MediationListenerImpl(this, mediator);
        FuseCore.start(peltabex.getActivity(), peltabex.getServerUrl(), peltabex.isOptOut(), listener,
                new Action.ActionListener<MediationListenerImpl>(listener) {
                    // A completed session request changes nothing here.
                    @Override
                    public void onActionRequestCompleted(MediationListenerImpl object, Response response) {
                    }

                    @Override
                    public void onActionRequestFailed(MediationListenerImpl object, FuseError error) {
                        // A failed session request is passed to the listener's sessionLoginError
                        // with its error.
                        object.sessionLoginError(error);
                    }
                });
    }

    public void onSessionStartReceived() {
        mState = "session_started";
        mLogger.d(TAG, "Session started");
    }

    public void onSessionLoginError(FuseError error) {
        // Appends the error's default enum name; for example, NETWORK_ERROR gives
        // "session_error:NETWORK_ERROR".
        mState = "session_error:" + error;
        mLogger.d(TAG, "Session login error: " + error);
    }

    @Override
    public String getPartnerName() {
        return "mediation";
    }

    @Override
    public String getPartnerState() {
        return mState;
    }
}
