/*
 * Holds the outcome of one zone load as immutable fields: whether an ad loaded, how long the load
 * took, the check-ad error, the VAST errors gathered and each adapter's own result.
 */
package com.peltabex.mediation.ads.model;

import com.peltabex.mediation.ads.loading.TimestampedVastError;

import java.util.HashSet;

/**
 * How a zone load ended. loadTime is the load's duration in ms; error is null when an ad loaded.
 */
public class AdLoadResult {
    public final boolean didLoad;
    public final long loadTime;
    public final FuseCheckAdError error;
    public final HashSet<TimestampedVastError> vastErrors;
    public final AdapterLoadResult[] providerResults;

    public AdLoadResult(boolean didLoad, long loadTime, FuseCheckAdError error, HashSet<TimestampedVastError> vastErrors) {
        // Callers without per-adapter results get an empty array instead of null, so readers can
        // loop over providerResults without a null check.
        this(didLoad, loadTime, error, vastErrors, new AdapterLoadResult[0]);
    }

    public AdLoadResult(boolean didLoad, long loadTime, FuseCheckAdError error, HashSet<TimestampedVastError> vastErrors,
                        AdapterLoadResult[] providerResults) {
        this.didLoad = didLoad;
        this.loadTime = loadTime;
        this.error = error;
        this.vastErrors = vastErrors;
        this.providerResults = providerResults;
    }
}
