package com.peltabex.mediation.ads.adapters;

import android.app.Activity;

import com.peltabex.mediation.ads.model.AdapterLoadError;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

/**
 * Base of every ad network integration. A network loads and displays its ads and reports what
 * happens through the protected methods, which forward to the Listener (its AdAdapter).
 */
public abstract class NetworkWrapper {

    /**
     * Receives a network's reports. getID gives the id of the adapter the network belongs to.
     */
    public interface Listener {
        void onAdLoaded();
        void onAdFailedToLoad(AdapterLoadError error);
        void onAdDisplayed();
        void onAdFailedToDisplay();
        void onAdSkipped();
        void onAdClicked();
        void onAdCompleted();
        void onRewardedVideoCompleted();
        void onAdClosed();
        void onVastError(int vastErrorCode);
        void onVastReplay();
        void onVastSkip();
        void onVastProgress(int duration);
        void onOpenMRaidUrl(String url);
        void sendRequestToBeacon(String url);
        int getID();
    }

    private Listener mListener;

    /**
     * Must be set before init, since the reports and getID go to it.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public abstract void init();

    public abstract void loadAd(Activity activity, HashMap<String, String> parameters);

    public abstract boolean isAdAvailable();

    public abstract void displayAd();

    public abstract String getName();

    /**
     * Called once the app is back after a display; nothing to do by default.
     */
    public void resumedAfterAdDisplay() {
    }

    protected void onAdLoaded() {
        mListener.onAdLoaded();
    }

    protected void onAdFailedToLoad(AdapterLoadError error) {
        mListener.onAdFailedToLoad(error);
    }

    protected void onAdDisplayed() {
        mListener.onAdDisplayed();
    }

    protected void onAdFailedToDisplay() {
        mListener.onAdFailedToDisplay();
    }

    protected void onAdSkipped() {
        mListener.onAdSkipped();
    }

    protected void onAdClicked() {
        mListener.onAdClicked();
    }

    protected void onAdCompleted() {
        mListener.onAdCompleted();
    }

    protected void onRewardedVideoCompleted() {
        mListener.onRewardedVideoCompleted();
    }

    protected void onAdClosed() {
        mListener.onAdClosed();
    }

    protected void log(String message) {
        FuseLog.d(getName(), message);
    }

    protected int getID() {
        return mListener.getID();
    }
}
