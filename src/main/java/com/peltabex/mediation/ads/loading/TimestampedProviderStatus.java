/*
 * Pairs an adapter load failure with the milliseconds since its task's start at which it was
 * recorded.
 */
package com.peltabex.mediation.ads.loading;

import com.peltabex.mediation.ads.model.AdapterLoadError;

public class TimestampedProviderStatus {
    public final int duration;
    public final AdapterLoadError error;

    public TimestampedProviderStatus(int duration, AdapterLoadError error) {
        this.duration = duration;
        this.error = error;
    }
}
