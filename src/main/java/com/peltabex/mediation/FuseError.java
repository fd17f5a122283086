package com.peltabex.mediation;

/**
 * Errors reported by the mediation library; value is the code the server and callers use.
 */
public enum FuseError {
    NONE(0),
    UNDEFINED(1),
    BLOCKED(2),
    NETWORK_ERROR(3),
    BAD_RESPONSE(4);

    public final int value;

    FuseError(int value) {
        this.value = value;
    }

    /**
     * An unknown code gives UNDEFINED.
     */
    public static FuseError fromValue(int value) {
        for (FuseError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return UNDEFINED;
    }
}
