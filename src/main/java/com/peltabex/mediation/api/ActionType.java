/*
 * Each constant fixes its wire number, queueing, opt-out and endpoint when it is declared. The
 * session actions, numbered 1 to 8, are neither queueable nor optOutable and go to SESSION. Every
 * report from 9 to 32 is queueable and goes to EVENTS. fromValue maps a number back to its
 * constant.
 */
package com.peltabex.mediation.api;

/**
 * Every action the library sends. The value is the wire number sent as "action". Queueable
 * actions are reports that wait to be batched; optOutable ones track the user's ad activity and
 * are not sent when the user opted out.
 */
public enum ActionType {
    SESSION_START(1, false, false, Endpoint.SESSION),
    GET_AD(2, false, false, Endpoint.SESSION),
    REQUEST_AD_BODY(3, false, false, Endpoint.SESSION),
    RESUME_SESSION(4, false, false, Endpoint.SESSION),
    SUSPEND_SESSION(5, false, false, Endpoint.SESSION),
    GET_FRIENDS_LIST(6, false, false, Endpoint.SESSION),
    PUSH_NOTIFICATION_VIEW(7, false, false, Endpoint.SESSION),
    TOKEN_RECEIVED(8, false, false, Endpoint.SESSION),
    /**
     * From here on every action is a queueable EVENTS report. Only views, clicks, completions,
     * video skips, closes and the VAST reports are also optOutable.
     */
    REGISTER_RESPONSE_TIME(9, true, false, Endpoint.EVENTS),
    CONTENT_EXPIRED(10, true, false, Endpoint.EVENTS),
    NETWORK_AD_REQUEST(11, true, false, Endpoint.EVENTS),
    NETWORK_NOT_READY(12, true, false, Endpoint.EVENTS),
    NETWORK_PROVIDER_LOADED(13, true, false, Endpoint.EVENTS),
    NETWORK_PROVIDER_FAILED(14, true, false, Endpoint.EVENTS),
    NETWORK_CHECKAD_SUCCESS(15, true, false, Endpoint.EVENTS),
    NETWORK_CHECKAD_FAIL(16, true, false, Endpoint.EVENTS),
    NETWORK_AD_VIEW(17, true, true, Endpoint.EVENTS),
    NETWORK_AD_VIEW_FAILED(18, true, false, Endpoint.EVENTS),
    NETWORK_AD_CLICK(19, true, true, Endpoint.EVENTS),
    NETWORK_AD_COMPLETE(20, true, true, Endpoint.EVENTS),
    NETWORK_VIDEO_SKIP(21, true, true, Endpoint.EVENTS),
    NETWORK_AD_CLOSE(22, true, true, Endpoint.EVENTS),
    /**
     * The offer and rewarded-offer reports have optOutable false, unlike the ad view and click
     * reports above.
     */
    OFFER_VIEW(23, true, false, Endpoint.EVENTS),
    OFFER_CLICK(24, true, false, Endpoint.EVENTS),
    OFFER_CANCEL(25, true, false, Endpoint.EVENTS),
    REWARDED_OFFER_ACCEPTED(26, true, false, Endpoint.EVENTS),
    REWARDED_OFFER_DECLINED(27, true, false, Endpoint.EVENTS),
    REWARDED_VIDEO_COMPLETED(28, true, false, Endpoint.EVENTS),
    REGISTER_VAST_PROGRESS(29, true, true, Endpoint.EVENTS),
    REGISTER_VAST_ERROR(30, true, true, Endpoint.EVENTS),
    REGISTER_VAST_SKIP(31, true, true, Endpoint.EVENTS),
    REGISTER_VAST_REPLAY(32, true, true, Endpoint.EVENTS);

    /**
     * Numbers must stay unique, since fromValue returns the first constant that matches.
     */
    private final int mValue;
    public final boolean queueable;
    public final boolean optOutable;
    public final Endpoint endpoint;

    ActionType(int value, boolean queueable, boolean optOutable, Endpoint endpoint) {
        mValue = value;
        this.queueable = queueable;
        this.optOutable = optOutable;
        this.endpoint = endpoint;
    }

    public int value() {
        return mValue;
    }

    /**
     * An unknown number gives null.
     */
    public static ActionType fromValue(int value) {
        // This is a linear scan over the 32 constants. For example, 17 returns NETWORK_AD_VIEW,
        // while 0 or 33 falls through to null.
        for (ActionType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return null;
    }
}
