/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.sdk;

/**
 * The size of a requested ad.
 */
public enum AppLovinAdSize {
    INTERSTITIAL
}
