package com.peltabex.mediation.ads.model;

/**
 * Why one adapter has no ad after a load.
 */
public enum AdapterLoadError {
    PROVIDER_UNDEFINED,
    PROVIDER_NO_FILL,
    PROVIDER_TIMED_OUT,
    PROVIDER_ADAPTER_ERROR,
    PROVIDER_NO_ACTIVITY,
    PROVIDER_STILL_LOADING,
    PROVIDER_LOAD_NOT_STARTED
}
