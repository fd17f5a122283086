package com.peltabex.mediation.ads.model;

/**
 * Why a zone load found no ad. The value is the error sent with checkAdFail and given to
 * adAvailabilityResponse; 0 is left for "no error".
 */
public enum FuseCheckAdError {
    CHECKAD_NO_FILL(1),
    CHECKAD_WATERFALL_EMPTY(2),
    CHECKAD_WATERFALL_DISABLED(3),
    CHECKAD_WATERFALL_TIMEOUT(4);

    public final int value;

    FuseCheckAdError(int value) {
        this.value = value;
    }
}
