package com.peltabex.mediation.util;

/**
 * The current time in epoch milliseconds.
 */
public class TimestampProvider {
    public long get() {
        return System.currentTimeMillis();
    }
}
