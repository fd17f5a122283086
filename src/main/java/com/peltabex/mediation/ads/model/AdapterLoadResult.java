package com.peltabex.mediation.ads.model;

/**
 * How one adapter of a zone load ended. startTime and duration are ms since the load started;
 * startTime is -1 for an adapter never started, and error is null for a fill.
 */
public class AdapterLoadResult {
    public final int id;
    public final boolean didLoad;
    public final int startTime;
    public final int duration;
    public final AdapterLoadError error;

    public AdapterLoadResult(int id, boolean didLoad, int startTime, int duration, AdapterLoadError error) {
        this.id = id;
        this.didLoad = didLoad;
        this.startTime = startTime;
        this.duration = duration;
        this.error = error;
    }
}
