package com.peltabex.mediation.ads.loading;

/**
 * A VAST error code an adapter raised while loading, with the time it happened (epoch ms).
 */
public class TimestampedVastError {
    public final int adapterId;
    public final int code;
    public final long time;

    public TimestampedVastError(int adapterId, int code, long time) {
        this.adapterId = adapterId;
        this.code = code;
        this.time = time;
    }
}
