/*
 * Ties the ad loader, the display handler and the adapter collection to the API and the SDK
 * listener. The constructor makes this object the listener of all three, so load results, display
 * outcomes, click URLs and content expiries all arrive here. A load ends in a checkAd report and
 * an adAvailabilityResponse. A finished display ends in per-event API reports, then listener
 * callbacks, then a reload of the zone unless auto-load was disabled. Zone lookup failures become
 * callbacks instead of exceptions to the host.
 */
package com.peltabex.mediation.ads;

import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.RewardedInfo;
import com.peltabex.mediation.ads.loading.AdLoader;
import com.peltabex.mediation.ads.loading.LoadReason;
import com.peltabex.mediation.ads.model.AdLoadResult;
import com.peltabex.mediation.ads.model.FuseCheckAdError;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.data.Reward;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

/**
 * The host's entry to ads: loads and shows zones by name, and turns what the loader, the display
 * handler and the adapters report into API reports and SDK listener callbacks.
 */
public class AdManager implements AdLoader.Listener, AdDisplayHandler.Listener, AdAdapterCollection.Listener {
    private static final String TAG = "AdManager";

    private final API                 mApi;
    private final AdZoneCollection    mAdZoneCollection;
    private final AdLoader            mAdLoader;
    private final AdDisplayHandler    mAdDisplayHandler;
    private final FuseSDKListener     mListener;
    /**
     * Set only by disableAutoLoad and never cleared in this class.
     */
    private boolean                   mAutoLoadDisabled = false;

    public AdManager(API api, AdZoneCollection adZoneCollection, AdLoader adLoader, AdDisplayHandler adDisplayHandler,
                     AdAdapterCollection adAdapterCollection, FuseSDKListener listener) {
        mApi = api;
        mAdZoneCollection = adZoneCollection;
        mAdLoader = adLoader;
        mAdDisplayHandler = adDisplayHandler;
        mListener = listener;
        adLoader.setListener(this);
        adDisplayHandler.setListener(this);
        adAdapterCollection.setListener(this);
    }

    /**
     * Stops reloading a zone after each of its displays.
     */
    public void disableAutoLoad() {
        mAutoLoadDisabled = true;
    }

    /**
     * Loads the named zone, or the default zone for an unknown name. With no zone to load, a
     * Show or Preload request is answered as unavailable at once.
     */
    public void loadZone(String zoneName, LoadReason reason) {
        AdZone zone;
        try {
            // An IllegalStateException from get means there is no zone to load; it is logged
            // rather than thrown to the caller.
            zone = mAdZoneCollection.get(zoneName);
        } catch (IllegalStateException e) {
            FuseLog.w(TAG, "Cannot load zone " + zoneName + ": " + e.getMessage());
            // Only host-facing reasons get an answer; for example, loadZone("x", LoadReason.Other)
            // with no zone only logs a warning.
            if (reason == LoadReason.Show || reason == LoadReason.Preload) {
                mListener.adAvailabilityResponse(false, zoneName, FuseCheckAdError.CHECKAD_WATERFALL_EMPTY.value);
            }
            return;
        }
        mAdLoader.loadZone(zone, reason);
    }

    public void preloadAdForZone(String zoneName) {
        loadZone(zoneName, LoadReason.Preload);
    }

    /**
     * Shows an ad of the named zone (or the default zone). options are the display options read
     * by AdDisplayHandler, or null for the defaults.
     */
    public void showAdForZone(String zoneName, HashMap<String, String> options) {
        AdZone zone;
        try {
            // Same lookup as in loadZone, but here a failure always answers adFailedToDisplay.
            zone = mAdZoneCollection.get(zoneName);
        } catch (IllegalStateException e) {
            FuseLog.w(TAG, "Cannot show zone " + zoneName + ": " + e.getMessage());
            mListener.adFailedToDisplay();
            return;
        }
        mAdDisplayHandler.displayAd(zone, options);
    }

    @Override
    public void didFinishLoadingAdZone(AdZone zone, AdLoadResult result) {
        // The server report goes out before the listener is told. On success result.error is not
        // read and the listener gets error 0. On failure both the report and the listener get
        // result.error.value.
        if (result.didLoad) {
            mApi.checkAdSuccess(zone.id, result.loadTime, null);
        } else {
            mApi.checkAdFail(zone.id, result.loadTime, result.error.value, null);
        }
        mListener.adAvailabilityResponse(result.didLoad, zone.name, result.didLoad ? 0 : result.error.value);
    }

    @Override
    public void onAdDidDisplay(int adapterId, int mediaType) {
        mListener.adDidShow(adapterId, mediaType);
    }

    @Override
    public void onAdDisplayFinished(AdZone zone, AdDisplayOutcome outcome) {
        // Reports go out before any listener callback.
        reportOutcome(zone, outcome);
        // A shown ad gives the reward callback, when one was earned, before adWillClose. An ad
        // that was not shown gives only adFailedToDisplay.
        if (!outcome.didShowAd()) {
            mListener.adFailedToDisplay();
        } else {
            if (outcome.didEarnReward()) {
                mListener.rewardedAdCompleteWithObject(new RewardedInfo(zone.rewardedObject));
            }
            mListener.adWillClose();
        }
        // Reloads after every display, shown or not. The zone object is passed straight to the
        // loader, so the lookup in loadZone is skipped.
        if (!mAutoLoadDisabled) {
            mAdLoader.loadZone(zone, LoadReason.Other);
        }
    }

    @Override
    public void reportUrlToOpen(String url) {
        mListener.handleAdClickWithUrl(url);
    }

    @Override
    public void onContentExpired(int adapterId) {
        mApi.contentExpired(adapterId, null);
    }

    /**
     * Sends the API report of each event of the outcome. Every report names the adapter, so an
     * outcome without one (the zone had no ad) sends none.
     */
    private void reportOutcome(AdZone zone, AdDisplayOutcome outcome) {
        Integer adapterId = outcome.getAdapterId();
        if (adapterId == null) {
            return;
        }
        for (AdDisplayOutcome.Event event : outcome.events) {
            // event.time is the offset from the display start, cast to long, which drops any
            // fraction. With a start time of 1000 and a time of 250.7, ms is 250 and timestamp is
            // 1250.
            long ms = (long) event.time;
            long timestamp = outcome.getStartTime() + ms;
            // An absent context becomes -1; only the vast_error and vast_progress reports send it.
            int context = (event.context != null) ? event.context : -1;
            // Names are matched exactly; an unknown name sends nothing.
            switch (event.event) {
                case "ad_displayed":
                    // The offer carries no id of its own, so no offer id is sent.
                    mApi.adDisplayed(adapterId, zone.id, ms, null, outcome.getAssetId(), outcome.getCampaignId(), timestamp, null);
                    break;
                case "ad_clicked":
                    mApi.adClicked(adapterId, zone.id, ms, outcome.getAssetId(), outcome.getCampaignId(), timestamp, null);
                    break;
                case "ad_completed":
                    mApi.adCompleted(adapterId, zone.id, ms, timestamp, null);
                    break;
                case "ad_skipped":
                    mApi.adSkipped(adapterId, zone.id, ms, timestamp, null);
                    break;
                case "ad_closed":
                    mApi.adClosed(adapterId, zone.id, ms, timestamp, null);
                    break;
                case "reward_earned":
                    // A zone with no reward object reports item id 0 and amount 0.
                    Reward reward = zone.rewardedObject;
                    mApi.rewardEarned(adapterId, zone.id, ms, null, (reward != null) ? reward.itemId : 0,
                            (reward != null) ? reward.amount : 0, timestamp, null);
                    break;
                case "ad_failed_to_display":
                    // An event without an error is reported as UnexpectedError, whose ordinal 1 is
                    // sent.
                    AdDisplayError error = (event.error != null) ? event.error : AdDisplayError.UnexpectedError;
                    mApi.adDisplayFailed(adapterId, zone.id, ms, error.ordinal(), timestamp, null);
                    break;
                case "preroll_accepted":
                    mApi.rewardAccepted(adapterId, zone.id, ms, timestamp, null);
                    break;
                case "preroll_rejected":
                    mApi.rewardDeclined(adapterId, zone.id, ms, timestamp, null);
                    break;
                case "vast_error":
                    mApi.vastError(adapterId, context, timestamp, null);
                    break;
                case "vast_progress":
                    mApi.vastProgress(adapterId, context, timestamp, null);
                    break;
                case "vast_skip":
                    mApi.vastSkip(adapterId, timestamp, null);
                    break;
                case "vast_replay":
                    mApi.vastReplay(adapterId, timestamp, null);
                    break;
                default:
                    break;
            }
        }
    }
}
