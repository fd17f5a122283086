package com.peltabex.mediation.ads;

/**
 * Why an ad could not be displayed. The ordinal is the code sent with a failed display report.
 */
public enum AdDisplayError {
    NetworkError,
    UnexpectedError,
    ZoneNotLoaded
}
