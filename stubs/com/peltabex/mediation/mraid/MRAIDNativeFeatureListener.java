/*
 * Stand-in for the MRAID renderer (written for this project from its callers): not the real renderer.
 */
package com.peltabex.mediation.mraid;

/**
 * Would be told of native feature requests; none is made here.
 */
public interface MRAIDNativeFeatureListener {
}
