package com.peltabex.mediation.ads;

import android.app.Activity;

import com.peltabex.mediation.ActivityProvider;
import com.peltabex.mediation.ads.adapters.NetworkWrapper;
import com.peltabex.mediation.ads.adapters.NetworkWrapperFuseInternal;
import com.peltabex.mediation.ads.adapters.OfferBasedNetworkWrapper;
import com.peltabex.mediation.ads.loading.LoadReason;
import com.peltabex.mediation.ads.model.AdapterLoadError;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.data.AdAdapterParameters;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A wrapper around any class implementing the NetworkWrapper protocol
 * that exposes a consistent API.
 */
public class AdAdapter
        implements NetworkWrapper.Listener
{
    private final int               id;
    private final String            tag;
    private final int               showAdTimeout;
    private final int               preloadAdTimeout;
    private final int               otherLoadingTimeout;
    private final ActivityProvider  activityProvider;
    private final NetworkWrapper    network;
    private final AdAdapterConfig   config;
    private final boolean           trackFuseAdLoading;
    private final int               mediaType;
    /**
     * Set by display and cleared by updateParameters; it is only consulted when trackFuseAdLoading
     * is true.
     */
    private boolean                 fuseAdConsumed = false;
    private boolean                 mIsTablet = false;

    private LoadListener            loadListener;
    private DisplayListener         displayListener;
    private ExpiryListener          expiryListener;

    /**
     * Built from the config's network params plus the latest updateParameters values, and passed
     * to the network on every load.
     */
    private HashMap<String, String> parameters;

    /**
     * Set only by the expiry timer and cleared only by updateParameters. While set, load fails and
     * isAdAvailable returns false.
     */
    private volatile boolean        isExpired;

    /**
     * A timer that notifies its owner adapter when the ad content expires.
     */
    public static class ExpiryTimer {
        private    Timer timer;
        public     AdAdapter owner = null;

        public void setOwner(AdAdapter owner) {
            this.owner = owner;
        }

        /**
         * Cancels any pending expiry, so only the latest ttl applies. The task runs on the Timer's
         * own thread, not the caller's. Expects setOwner to have been called, because the log line
         * reads the owner's name.
         */
        public void startTimer(long expiryMS) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            timer.schedule(new TimerTask(){

                @Override
                public void run() {
                    if (owner != null) {
                        owner.onContentExpired();
                    }
                }
            }, expiryMS);
            FuseLog.v("ExpiryTimer", owner.getName() + " <- content will expire in " + expiryMS + "ms");
        }

        /**
         * Can be called when no timer is running. Afterwards no expiry fires until startTimer is
         * called again.
         */
        public void stopTimer() {
            if (timer != null){
                timer.cancel();
                timer.purge();
            }
            timer = null;
        }
    }

    public       ExpiryTimer expiryTimer;

    /**
     * Sets only id, the timeouts and media type. config, network, activityProvider, parameters and
     * expiryTimer stay null, so methods that use them cannot run on an instance built here.
     */
    AdAdapter() {
        id = 1;
        trackFuseAdLoading = false;
        otherLoadingTimeout = 1;
        preloadAdTimeout    = 1;
        showAdTimeout = 1;
        config = null;
        tag = null;
        network = null;
        activityProvider = null;
        mediaType = 1;
    }

    public AdAdapter(AdAdapterConfig config, NetworkWrapper network, ActivityProvider activityProvider, ExpiryTimer timer)
    {
        this.activityProvider = activityProvider;
        this.id = config.id;
        this.config  = config;
        // Needs config assigned above. mIsTablet is still false here, so is_tablet starts as
        // "false".
        parameters       = getBaseParameters();
        this.network     = network;
        // The listener is set before init so callbacks raised during init reach this adapter. tag
        // and the timeouts are assigned only after init returns.
        this.network.setListener(this);
        this.network.init();
        this.tag = "AdAdapter-" + network.getName();
        // Only Fuse-internal networks are tracked for consumption. fuseAdNeedsNewParameters relies
        // on this same check for its cast.
        trackFuseAdLoading = network instanceof NetworkWrapperFuseInternal;
        showAdTimeout = config.showAdTimeout;
        preloadAdTimeout = config.preloadAdTimeout;
        otherLoadingTimeout = config.otherLoadingTimeout;
        mediaType = config.mediaType;
        expiryTimer = timer;
        // The timer calls back into this adapter when it fires, so it is bound here before any
        // updateParameters can start it.
        expiryTimer.setOwner(this);
        isExpired = false;
    }

    /**
     * Is this adapter for a rewarded ad zone?
     * @return true    if the zone is rewarded, false otherwise
     */
    public boolean isRewarded() {
        return config.isRewarded;
    }

    /**
     * Convenience method that returns the timeout to use for an ad based
     * on the desired action to be taking using the ad.
     *
     * @param loadReason    the reason for loading the ad
     *
     * @return timeout to use for the ad.
     */
    public int getTimeoutForLoadReason(LoadReason loadReason) {
        int timeout;

        // Any reason other than Preload or Show uses otherLoadingTimeout. A null reason throws
        // NullPointerException from the switch.
        switch (loadReason) {
            case Preload:
                timeout = preloadAdTimeout;
                break;
            case Show:
                timeout = showAdTimeout;
                break;
            default:
                timeout = otherLoadingTimeout;
        }

        return timeout;
    }

    /**
     * Notify the AdAdapter that the app was resumed after a display
     */
    public void resumedAfterAdDisplay() {
        network.resumedAfterAdDisplay();
    }

    /**
     * Load the ad associated with this adapter.
     *
     * @precondition
     *    None.
     * @postcondition
     *    The ad will be loaded asynchronously and the appropriate
     * loading
     *    callback will be hit upon completion.
     */
    public void load(LoadListener loadingListener, AdZone zone)
    {
        // Stored before the checks below so that their failure callbacks reach this listener.
        this.loadListener = loadingListener;

        Activity activity = activityProvider.get();
        if (activity == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_ACTIVITY);
            return;
        }

        // zone is dereferenced only for offer-based networks. Other networks get just the activity
        // and parameters.
        boolean offerBased = (this.network instanceof OfferBasedNetworkWrapper);

        // Check that the ad parameters have not expired
        if (isExpired()) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
            FuseLog.d(tag, "Tried to load but ad parameters have expired");
            return;
        }

        // Offer-based networks are exempt from the consumption check.
        if (trackFuseAdLoading && fuseAdConsumed && !offerBased) {
            // Check that Fuse ad has not been consumed
            onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
            FuseLog.d(tag, "Tried to load but ad parameters have been consumed");
            return;
        }

        // Check if ad is IAP offer-based
        if (offerBased) {
            ((OfferBasedNetworkWrapper) this.network).loadAd(activity, parameters, zone.IAPOfferObject, zone.virtualGoodsOfferObject);
        } else {
            this.network.loadAd(activity, parameters);
        }
    }

    /**
     * Is this adapter's Fuse Ad content consumed?
     * @return  true if the adapter is for a network that checks content expiry and freshness
     *          and the content has been previously used for an ad
     */
    public boolean isConsumed() {
        if (!trackFuseAdLoading) {
            return false;
        }
        return fuseAdConsumed;
    }

    public boolean isExpired()
    {
        return isExpired;
    }

    /**
     * Expires the content used by this adapter
     */
    public void onContentExpired() {
        isExpired = true;
        if (expiryListener != null) {
            expiryListener.onContentExpired(this);
        }
    }

    /**
     * Does this adapter hold no ad and need new ad parameters set on it?
     * This determines whether the adapter can keep its current content or
     * needs new content before loading.
     *
     * @return true    the adapter is a Fuse content entity and needs updated ad parameters, false otherwise
     */
    public boolean fuseAdNeedsNewParameters() {
        if (!trackFuseAdLoading) {
            return false;
        }

        // The cast holds because trackFuseAdLoading is true only when network is a
        // NetworkWrapperFuseInternal.
        NetworkWrapperFuseInternal networkWrapper = (NetworkWrapperFuseInternal) network;

        // If the adapter is ready with an ad, don't say that it needs updated content
        if (network.isAdAvailable()) {
            return false;
        }

        // Any one of expiry, consumption or parameters the network rejects triggers a refresh.
        if (isExpired() || isConsumed() || !networkWrapper.verifyParameters(parameters)) {
            return true;
        }

        return false;
    }

    /**
     * Display the ad associated with this adapter.
     *
     * @param activity
     *        The activity to display from
     *
     * @param displayListener
     *        The object implementing the AdDisplayAdapterListener
     * interface.
     *
     * @precondition
     *        An ad must be loaded.
     */
    public void display(AdZone adZone, Activity activity, DisplayListener displayListener)
    {
        if(displayListener == null) {
            throw new IllegalArgumentException("displayListener can not be null");
        }

        // Only display if the network reports an ad available
        if (isAdAvailable(adZone)) {
            // The listener is kept only on success. On failure it is notified directly, and any
            // earlier listener stays in place.
            this.displayListener = displayListener;
            // Stopped before display so the content cannot be marked expired while it is on
            // screen.
            expiryTimer.stopTimer();
            network.displayAd();
            // Every display marks the content consumed. Later Fuse-internal, non-offer loads then
            // fail until updateParameters clears the flag.
            fuseAdConsumed = true;
        } else {
            displayListener.onAdFailedToDisplay(this, AdDisplayError.NetworkError);
            FuseLog.public_w(tag, "Display requested for network : " + network.toString() + " which is not reporting ad available.  This shouldn't happen and will almost certainly fail to display");
        }
    }

    /**
     * Update the parameters for the network adapter.
     * @param params
     */
    public void updateParameters(AdAdapterParameters params) {
        // New parameters clear the expired flag; a new ttl restarts the expiry timer
        isExpired = false;
        // ttl_s is in seconds and may be fractional: "1.5" gives 1500 ms. The cast truncates, so
        // "0.0004" gives 0.
        String ttl_s = params.values.get("ttl_s");
        if (ttl_s != null)
        {
            try {
                // Convert seconds to ms
                long expiryMS = (long)(Float.parseFloat(ttl_s)*1000);
                // A ttl of zero or less starts nothing and stops any running timer, as no ttl does.
                if (expiryMS > 0) {
                    expiryTimer.startTimer(expiryMS);
                } else {
                    expiryTimer.stopTimer();
                }
            } catch (NumberFormatException e) {
                FuseLog.e(tag, "Could not parse ttl value: " + ttl_s);
                expiryTimer.stopTimer();
            }
        } else {
            expiryTimer.stopTimer();
        }

        // Add in the parameters given for the network
        parameters = getBaseParameters();
        parameters.putAll(params.values);

        // Add in the beacons
        for(String beaconParam : params.beacons.keySet() )
        {
            // Beacons are written after the values, so a value key equal to "beacon-" plus a
            // beacon name is overwritten.
            parameters.put("beacon-" + beaconParam, params.beacons.get(beaconParam));
        }

        // If this has script, add it into the parameters so that it can be used for html networks
        String endcardLiquidHTML = params.endCard.get("script");
        if(endcardLiquidHTML != null){
            parameters.put("endcard_script", endcardLiquidHTML);
        }

        // New content resets consumption, just as the expiry flag was reset at the top.
        fuseAdConsumed = false;
    }

    public String toString() {
        return "(" + this.id + ") " + this.network.getName();
    }

    /**
     * Is an ad available for the given zone?
     * @return true if the content has not expired and the network reports an ad available
     */
    public boolean isAdAvailable(AdZone adZone)
    {
        // adZone is read only for offer-based networks. Expiry is checked first and skips the
        // network query when set.
        if (network instanceof OfferBasedNetworkWrapper) {
            return !isExpired() && ((OfferBasedNetworkWrapper) network).isAdAvailable(adZone.IAPOfferObject, adZone.virtualGoodsOfferObject);
        }

        return !isExpired() && network.isAdAvailable();
    }

    public Integer getCampaignId()
    {
        try
        {
            // Returns null when the key is absent or is not a decimal int, for example "12a".
            String campaignId = parameters.get("campaign_id");
            if (campaignId != null)
            {
                return Integer.parseInt(campaignId);
            }
        } catch (Exception ignored) {}
        return null;
    }

    public Integer getAssetId()
    {
        try
        {
            // Read from the ad body like the campaign id: null when absent or not a decimal int.
            String assetId = parameters.get("asset_id");
            if (assetId != null)
            {
                return Integer.parseInt(assetId);
            }
        } catch (Exception ignored) {}
        return null;
    }

    public int getMediaType() {
        return mediaType;
    }

    public boolean isVideo() {
        return config.isVideo;
    }

    /**
     * Returns the adapter's network's name.
     *
     * @return
     *    A String containing the short name for the network.
     */
    public String getName()
    {
        return this.network.getName();
    }

    public interface LoadListener
    {
        void onAdLoaded(AdAdapter adAdapter);
        void onAdFailedToLoad(AdAdapter networkAdapter, AdapterLoadError loadError);
        void onVastError(AdAdapter adAdapter, int vastErrorCode);
    }

    public interface ExpiryListener  {
        void onContentExpired(AdAdapter adAdapter);
    }

    public void setExpiryListener(ExpiryListener expiryListener) {
        this.expiryListener = expiryListener;
    }

    public void setIsTablet(boolean isTablet) {
        mIsTablet = isTablet;
        // Also written into the current map, because getBaseParameters picks the flag up only on
        // the next updateParameters.
        parameters.put("is_tablet", String.valueOf(isTablet));
    }
    public boolean isTablet() {
        return mIsTablet;
    }

    public HashMap<String, String> getBaseParameters()
    {
        // Copies the config's map so that later puts do not change the config.
        HashMap<String, String> parameters = new HashMap<>(config.getNetworkParams());
        parameters.put("is_tablet", String.valueOf(isTablet()));
        return parameters;
    }

    public interface DisplayListener
    {
        void onAdDisplayed(AdAdapter adAdapter);
        void onAdFailedToDisplay(AdAdapter adAdapter, AdDisplayError error);
        void onAdSkipped(AdAdapter adAdapter);
        void onAdClicked(AdAdapter adAdapter);
        void onAdCompleted(AdAdapter adAdapter);
        void onRewardedVideoCompleted(AdAdapter adAdapter);
        void onAdClosed(AdAdapter adAdapter);
        void onVastError(AdAdapter adAdapter, int vastErrorCode);
        void onVastReplay(AdAdapter adAdapter);
        void onVastSkip(AdAdapter adAdapter);
        void onVastProgress(AdAdapter adAdapter, int duration);
        void onOpenMRaidUrl(String url);

        void sendRequestToBeacon(String url);
    }

    @Override
    public void onAdLoaded()
    {
        FuseLog.v(tag, "Ad Loaded");

        // Callbacks that arrive before the first load or display are dropped by these null checks.
        if (loadListener != null)
        {
            this.loadListener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdFailedToLoad(AdapterLoadError error)
    {
        FuseLog.v(tag, "Ad Failed To Load: " + error.name());

        if (loadListener != null)
        {
            this.loadListener.onAdFailedToLoad(this, error);
        }
    }

    @Override
    public void onAdDisplayed()
    {
        FuseLog.v(tag, "Ad Displayed");

        if (displayListener != null)
        {
            this.displayListener.onAdDisplayed(this);
        }
    }

    @Override
    public void onAdFailedToDisplay()
    {
        FuseLog.v(tag, "Ad Failed To Display");

        if (displayListener != null)
        {
            this.displayListener.onAdFailedToDisplay(this, AdDisplayError.UnexpectedError);
        }
    }

    @Override
    public void onAdSkipped()
    {
        FuseLog.v(tag, "Ad Skipped");

        if (displayListener != null)
        {
            this.displayListener.onAdSkipped(this);
        }
    }

    @Override
    public void onAdClicked()
    {
        FuseLog.v(tag, "Ad Clicked");

        if (displayListener != null)
        {
            this.displayListener.onAdClicked(this);
        }
    }

    @Override
    public void onAdCompleted()
    {
        FuseLog.v(tag, "Ad Completed");

        if (displayListener != null)
        {
            this.displayListener.onAdCompleted(this);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        FuseLog.v(tag, "Ad Rewarded Completed");

        if (displayListener != null)
        {
            this.displayListener.onRewardedVideoCompleted(this);
        }
    }

    @Override
    public void onAdClosed()
    {
        FuseLog.v(tag, "Ad Closed");

        if (displayListener != null)
        {
            this.displayListener.onAdClosed(this);
        }
    }

    @Override
    public void onVastError(int vastErrorCode)
    {
        FuseLog.v(tag, "Vast Error: " + vastErrorCode);

        // VAST errors are forwarded to both the display and the load listener, whichever are set.
        if (displayListener != null)
        {
            this.displayListener.onVastError(this, vastErrorCode);
        }

        if (loadListener != null)
        {
            this.loadListener.onVastError(this, vastErrorCode);
        }
    }

    @Override
    public void onVastReplay()
    {
        FuseLog.v(tag, "Vast Replay");

        if (displayListener != null)
        {
            this.displayListener.onVastReplay(this);
        }
    }

    @Override
    public void onVastSkip()
    {
        FuseLog.v(tag, "Vast Skip");

        if (displayListener != null)
        {
            this.displayListener.onVastSkip(this);
        }
    }

    @Override
    public void onVastProgress(int duration)
    {
        FuseLog.v(tag, "Vast Progress");

        if (displayListener != null)
        {
            this.displayListener.onVastProgress(this, duration);
        }
    }

    @Override
    public void onOpenMRaidUrl(String url)
    {
        FuseLog.v(tag, "Mraid URL open: " + url);

        if (displayListener != null)
        {
            this.displayListener.onOpenMRaidUrl(url);
        }
    }

    @Override
    public void sendRequestToBeacon(String url){
        FuseLog.v(tag, "Sending beacon: " + url);

        if (displayListener != null)
        {
            this.displayListener.sendRequestToBeacon(url);
        }
    }

    @Override
    public int getID()
    {
        return id;
    }
}
