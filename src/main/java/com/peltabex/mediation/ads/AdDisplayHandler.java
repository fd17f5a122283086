/*
 * Runs at most one ad display at a time. displayAd turns away a new request while a recent one is
 * active, applies a per-zone frequency cap, picks the first adapter in the zone's waterfall that
 * has an ad, reads display options and starts an AdDisplayRequest. The request calls back into
 * onAdDidDisplay, reportUrlToOpen and onAdDisplayFinished, and the last of these clears the
 * current request so the next displayAd can go ahead. Results reach the Listener only when one is
 * set.
 */
package com.peltabex.mediation.ads;

import android.app.Activity;

import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.util.TimestampProvider;

import java.util.HashMap;

public class AdDisplayHandler {
    public interface Listener {
        void onAdDidDisplay(int adapterId, int mediaType);

        void onAdDisplayFinished(AdZone zone, AdDisplayOutcome outcome);

        void reportUrlToOpen(String url);
    }

    private final Activity                      mActivity;
    private final AdAdapterCollection           mAdAdapterCollection;
    private final AdDisplayRequest.Factory      mAdDisplayRequestFactory;
    private final TimestampProvider             mTimestampProvider;
    private final FrequencyCapper               mFrequencyCapper;
    /**
     * The active request; non-null from the start of a display until onAdDisplayFinished clears
     * it.
     */
    private       AdDisplayRequest              mCurrentDisplay;
    
    private Listener mListener;

    public AdDisplayHandler(Activity activity,
                            AdAdapterCollection adAdapterCollection,
                            AdDisplayRequest.Factory adDisplayRequestFactory,
                            TimestampProvider timestampProvider) {
        // Uses a new FrequencyCapper, so frequency counts start over for every handler built this
        // way.
        this(activity, adAdapterCollection, adDisplayRequestFactory, timestampProvider, new FrequencyCapper());
    }
    
    /**
     * Designated constructor
     * @param activity
     * @param adAdapterCollection
     * @param adDisplayRequestFactory
     * @param timestampProvider
     * @param frequencyCapper
     */
    public AdDisplayHandler(Activity activity,
                            AdAdapterCollection adAdapterCollection,
                            AdDisplayRequest.Factory adDisplayRequestFactory,
                            TimestampProvider timestampProvider,
                            FrequencyCapper frequencyCapper            ) {

        this.mActivity = activity;
        this.mAdAdapterCollection = adAdapterCollection;
        this.mAdDisplayRequestFactory = adDisplayRequestFactory;
        this.mTimestampProvider = timestampProvider;
        this.mFrequencyCapper = frequencyCapper;
    }

    /**
     * Find the top available adapter for the zone and display its ad.
     *
     * @param zone
     * @param options
     *             Display options; passing null uses the defaults.
     *
     * @precondition
     *    The library must be initialized.
     * @postcondition
     *    An ad will attempt to be shown.  If no adapter has an ad available,
     *    the listener is notified with "onAdDisplayFinished".
     */
    public void displayAd(AdZone zone, HashMap<String,String> options)
    {
        // A request that never reported finishing blocks new ones for only 60 seconds. For
        // example, a request started at 10,000 ms blocks until 70,000 ms, after which it is
        // aborted and replaced.
        if (mCurrentDisplay != null) {
            long requestMaxAge = 60 * 1000;
            if (mTimestampProvider.get() < mCurrentDisplay.getStartTime() + requestMaxAge) {
                FuseLog.public_w("AdDisplayHandler", "Tried to display an ad while another display request is active, ignoring");
                return;
            } else {
                FuseLog.public_w("AdDisplayHandler", "Tried to display an ad while another display request is active. However the request is older than " + requestMaxAge + " ms." +
                                                        "\nThis could be caused by a singleTask activity in your app or incorrect SDK integration." +
                                                        "\nProceeding with showing a new ad.");
                mCurrentDisplay.abort();
            }
        }

        // check the frequency cap
        boolean shouldDisplay = mFrequencyCapper.shouldDisplayBasedOnFrequency(zone);
        // The capper's counter is updated before an adapter is looked up, so a request that then
        // finds no adapter still counts toward the cap.
        if (!shouldDisplay) {
            FuseLog.i("AdDisplayHandler", "Ad display blocked due to frequency cap");
            return;
        }

        // find an adapter to display
        AdAdapter adAdapter = mAdAdapterCollection.getTopAvailableAdapterForZone(zone);
        // With no adapter available, the outcome is reported at once and no request becomes
        // current.
        if (adAdapter == null) {
            if (mListener != null) {
                AdDisplayOutcome outcome = new AdDisplayOutcome(mTimestampProvider.get(),
                        new AdDisplayOutcome.Event(0.0f, "ad_failed_to_display", AdDisplayError.ZoneNotLoaded));
                mListener.onAdDisplayFinished(zone, outcome);
            }
            return;
        }

        String rewardedNoButtonText = null;
        String rewardedYesButtonText = null;
        boolean showPreroll = true;
        boolean showPostroll = true;
        String postRollButtonText = null;
        boolean isRewarded = false;
        boolean manuallyHandleMRaidClicks = false;
        if (options != null) {
            // Boolean.parseBoolean returns false for a missing key, so MRAID clicks are handled
            // manually only when the option is "true", ignoring case.
            manuallyHandleMRaidClicks = Boolean.parseBoolean(options.get("FuseSDKOption_HandleAdURLs"));
            rewardedYesButtonText = options.get("FuseRewardedOptionKey_PreRollYesButtonText");
            rewardedNoButtonText = options.get("FuseRewardedOptionKey_PreRollNoButtonText");
            postRollButtonText = options.get("FuseRewardedOptionKey_PostRollContinueButtonText");
            String showPrerollString = options.get("FuseRewardedAdOptionKey_ShowPreRoll");
            // An absent key keeps the pre-roll on; any present value other than "true", ignoring
            // case, turns it off. The post-roll option below follows the same rule.
            if (showPrerollString != null && !showPrerollString.equalsIgnoreCase("true")) {
                showPreroll = false;
            } else {
                showPreroll = true;
            }
            String showPostrollString = options.get("FuseRewardedAdOptionKey_ShowPostRoll");
            if (showPostrollString != null && !showPostrollString.equalsIgnoreCase("true")) {
                showPostroll = false;
            } else {
                showPostroll = true;
            }
        }
        // Defaults fill in any button text that is missing, including when options is null.
        if (rewardedYesButtonText == null) {
            rewardedYesButtonText = "Yes please!";
        }
        if (rewardedNoButtonText == null) {
            rewardedNoButtonText = "No thanks";
        }
        if (postRollButtonText == null) {
            postRollButtonText = "Continue";
        }
        isRewarded = adAdapter.isRewarded();
        Integer containerBackgroundColor = null;
        if (options != null) {
            String colorString = options.get("FuseSDKOption_ContainerBackgroundColor");
            try {
                // A missing or non-decimal value makes parseInt throw NumberFormatException, which
                // leaves the color null.
                containerBackgroundColor = Integer.parseInt(colorString);
            } catch (NumberFormatException ignore) {
            }
        }

        // Pre-roll and post-roll are requested only for rewarded adapters, whatever the options
        // say.
        AdDisplayRequest request = mAdDisplayRequestFactory.create(adAdapter,
                                                                    zone,
                                                                   isRewarded && showPreroll,
                                                                   rewardedYesButtonText,
                                                                   rewardedNoButtonText,
                                                                   isRewarded && showPostroll,
                                                                   postRollButtonText,
                                                                   manuallyHandleMRaidClicks,
                                                                   containerBackgroundColor,
                                                                   this);
        // Set before display is called, so any callback from the request during display already
        // sees it as current.
        mCurrentDisplay = request;
        mCurrentDisplay.display(mActivity, mTimestampProvider.get());
    }

    public void onAdDisplayFinished(AdDisplayRequest adDisplayRequest, AdDisplayOutcome adDisplayOutcome) {
        // Clearing first lets the listener start the next display from inside its callback without
        // being turned away as a duplicate.
        mCurrentDisplay = null;
        if (mListener != null) {
            mListener.onAdDisplayFinished(adDisplayRequest.getAdZone(), adDisplayOutcome);
        }
    }

    /**
     * Listener will be notified when the ad display is finished
     * @param listener
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A url has been reported, forward it to mListener
     * @param url
     */
    public void reportUrlToOpen(String url) {
        if (mListener != null) {
            mListener.reportUrlToOpen(url);
        }
    }

    /**
     * Notify listener that an ad is displayed during an active display request
     * @param adDisplayRequest
     * @param adapterId
     * @param mediaType
     */
    public void onAdDidDisplay(AdDisplayRequest adDisplayRequest, int adapterId, int mediaType) {
        // Callbacks from an aborted or replaced request are not forwarded, because only the
        // current request is matched.
        if (adDisplayRequest == mCurrentDisplay && mListener != null) {
            mListener.onAdDidDisplay(adapterId, mediaType);
        }
    }

    /**
     * Capper for frequency state
     */
    public static class FrequencyCapper {
        /**
         * Counts display requests per zone name, shared by every zone with that name for the
         * capper's lifetime.
         */
        final HashMap<String, Integer> mFrequencyCounters = new HashMap<>();

        boolean shouldDisplayBasedOnFrequency(AdZone zone) {
            Integer value = mFrequencyCounters.get(zone.name);
            if (value == null) {
                // The first request starts the count at zone.frequency, so the first request for a
                // zone always displays. With frequency 3 the counts run 3, 4, 5, 6, so requests
                // one and four display and two and three do not.
                value = zone.frequency;
            } else {
                value += 1;
            }
            mFrequencyCounters.put(zone.name, value);

            // display on every zone.frequency-th request; a frequency of 1 always displays
            return (value % zone.frequency) == 0;
        }
    }
}
