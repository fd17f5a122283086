package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.api.API;
import com.peltabex.mediation.api.Action;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;

/**
 * ResponseHandler for reporting the off-device time for certain actions so that Fuse can keep track of our performance.
 */
public class RTATimingReporter implements ResponseHandler {

    private final API mApi;

    /**
     * Defaults used until a response supplies rtaActions. A server list replaces these and stays
     * in effect for later responses that carry none.
     */
    ActionType[] mActionIds = {ActionType.SESSION_START, ActionType.GET_AD};

    public RTATimingReporter(API api) {
        mApi = api;
    }

    @Override
    public boolean handleResponse(Response response) {
        if (response.rtaActions != null) {
            mActionIds = response.rtaActions;
        }
        // Well, we didn't really do anything but we were at least interested enough to want to
        // see the response so return true.
        return true;
    }

    @Override
    public void onPostHandle(Response response) {
        if (response.requestActions != null) {
            for (Action action : response.requestActions) {
                // A time is reported once for each request action whose type is tracked. A missing
                // server response time is reported as 0.
                for (ActionType actionId: mActionIds) {
                    if (action.actionType == actionId) {
                        this.mApi.reportResponseTime(actionId.value(), response.requestDuration,
                                (response.serverResponseTime != null ? response.serverResponseTime : 0f), null);
                    }
                }
            }
        }
    }
}
