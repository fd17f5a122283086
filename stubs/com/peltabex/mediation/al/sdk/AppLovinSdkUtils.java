/*
 * Stand-in for the ad network's SDK (written for this project from its callers): not the real SDK.
 */
package com.peltabex.mediation.al.sdk;

/**
 * Holds the SDK key the host sets before initialising the SDK.
 */
public class AppLovinSdkUtils {
    public static String sdkKey;

    private AppLovinSdkUtils() {
    }
}
