/*
 * Drives one ad display from launch to a final outcome and collects a timed event log along the
 * way. display starts the timer and launches ContainerActivity. When that activity resumes it
 * calls onContainerActivityResumed, which shows the preroll if there is one and otherwise asks the
 * adapter to display. Preroll, adapter and postroll callbacks append named events to the shared
 * list and lead to finish, which runs at most once, builds an AdDisplayOutcome over that same
 * list, tells the handler and closes the container. The nested Factory assembles requests with
 * optional preroll and postroll, and SimpleUrlPoker sends beacon GETs in the background.
 */
package com.peltabex.mediation.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.data.Offer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

public class AdDisplayRequest implements AdAdapter.DisplayListener {
    /**
     * Set by display so other code can reach the request currently on screen. Nothing in this
     * class clears it.
     */
    public static AdDisplayRequest activeAdDisplayRequest = null;

    private final AdAdapter mAdAdapter;
    private final AdZone mAdZone;
    private final DurationTimer mDurationTimer;
    private final Date mRequestStartTime;
    private final AdDisplayHandler mHandler;
    private final Preroll mPreroll;
    private final Postroll mPostroll;
    /**
     * Shared by reference with the AdDisplayOutcome made in finish. hasEvent reads it to work out
     * how far the display has progressed.
     */
    private final ArrayList<AdDisplayOutcome.Event> mEvents;
    /**
     * Stays null unless code in this package assigns it before finish, which passes it into the
     * outcome.
     */
    Offer mOffer;
    private final SimpleUrlPoker mUrlPoker;
    private final boolean mManuallyHandleMRaidClicks;
    /**
     * Makes display act only on its first call.
     */
    private boolean started = false;
    /**
     * Set only when the adapter reports a completed rewarded video. onAdClosed shows the postroll
     * only when this is true.
     */
    private boolean shouldShowPostroll = false;
    private long startTime;
    /**
     * A weak reference, so this request does not keep a destroyed container activity alive. It
     * starts empty, so the first resumed container always counts as new.
     */
    private WeakReference<ContainerActivity> mContainerActivity =
            new WeakReference<ContainerActivity>(null);
    private final Integer mContainerBackgroundColor;
    /**
     * Guards finish so the handler gets one outcome per request even when several paths end the
     * display.
     */
    private boolean isFinished;

    public AdDisplayRequest(final AdAdapter adAdapter, final AdZone adZone,
                            final DurationTimer timer, final Preroll preroll,
                            final Postroll postroll, final boolean manuallyHandleMRaidClicks,
                            final Integer containerBackgroundColor,
                            final SimpleUrlPoker urlPoker,
                            final ArrayList<AdDisplayOutcome.Event> adDisplayEvents,
                            final AdDisplayHandler handler) {
        this.mAdAdapter = adAdapter;
        this.mAdZone = adZone;
        this.mDurationTimer = timer;
        this.mRequestStartTime = new Date();
        this.mHandler = handler;
        mPreroll = preroll;
        mPostroll = postroll;
        mEvents = adDisplayEvents;
        mOffer = null;
        mManuallyHandleMRaidClicks = manuallyHandleMRaidClicks;
        mUrlPoker = urlPoker;
        this.isFinished = false;
        mContainerBackgroundColor = containerBackgroundColor;
    }

    public AdZone getAdZone() {
        return mAdZone;
    }

    private void addEvent(String name) {
        // Each event is stamped with the current duration of the timer started in display.
        mEvents.add(new AdDisplayOutcome.Event(mDurationTimer.getCurrentDuration(), name, null, null));
    }

    private void addEvent(String name, Integer context) {
        mEvents.add(new AdDisplayOutcome.Event(mDurationTimer.getCurrentDuration(), name, null, context));
    }

    private void addEvent(String name, AdDisplayError error) {
        mEvents.add(new AdDisplayOutcome.Event(
                mDurationTimer.getCurrentDuration(), name, error, null));
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        AdDisplayRequest that = (AdDisplayRequest) object;

        // Identity is the handler, adapter, zone, preroll and postroll. The event log and progress
        // flags are left out, so two requests at different stages can be equal.
        return mHandler.equals(that.mHandler) &&
                mAdAdapter.equals(that.mAdAdapter) &&
                mAdZone.equals(that.mAdZone) &&
                ((mPreroll != null)
                        ? mPreroll.equals(that.mPreroll)
                        : that.mPreroll ==
                        null) &&
                ((mPostroll != null)
                        ? mPostroll.equals(that.mPostroll)
                        : that.mPostroll == null);
    }

    @Override
    public int hashCode() {
        int result = mHandler.hashCode();
        result = 31 * result + mAdAdapter.hashCode();
        result = 31 * result + mAdZone.hashCode();
        result = 31 * result + (mPreroll != null
                ? mPreroll.hashCode()
                : 0);
        result = 31 * result + (mPostroll != null
                ? mPostroll.hashCode()
                : 0);
        return result;
    }

    public void display(Activity activity, long displayAdStartTime) {
        // A second call does nothing, so the container is never launched twice by one request.
        if (!started) {
            startTime = displayAdStartTime;
            started = true;
            mDurationTimer.start();
            addEvent("started");
            // The request is published before the container starts, so it is already in place when
            // the new activity resumes.
            activeAdDisplayRequest = this;
            Intent containerActivityIntent = new Intent(activity, ContainerActivity.class);
            if (mContainerBackgroundColor != null) {
                containerActivityIntent.putExtra("background_color", mContainerBackgroundColor);
            }
            // Request code 0 is passed to startActivityForResult.
            activity.startActivityForResult(containerActivityIntent, 0);
        }
    }

    /**
     * @param activity the Activity to display an ad on top of.
     * @return True if the preroll was shown, False if it wasn't.
     */
    boolean displayPreroll(final Activity activity) {
        if (mPreroll != null) {
            this.addEvent("preroll_shown");
            // The preroll reports back through onPrerollClosed on this request.
            mPreroll.display(activity, this);
            return true;
        } else {
            return false;
        }
    }

    void displayAdapter(final Activity activity) {
        this.addEvent("adapter_display_requested");
        mAdAdapter.display(mAdZone, activity, this);
    }

    public void onPrerollClosed(boolean continuing) {
        ContainerActivity containerActivity = mContainerActivity.get();
        // If the container has already gone, the answer is dropped and no event is recorded.
        if (containerActivity != null) {
            if (continuing) {
                this.addEvent("preroll_accepted");
                displayAdapter(containerActivity);
            } else {
                this.addEvent("preroll_rejected");
                // Rejecting ends the display without touching the adapter, so the outcome holds
                // preroll_rejected and didShowAd reports false.
                finish();
            }
        }
    }

    public void onPostrollClosed() {
        this.addEvent("postroll_closed");
        finish();
    }

    private void finish() {
        // finish is reached from preroll rejection, postroll close, abort, display failure, ad
        // close and container destruction. Only the first call builds the outcome.
        if (!isFinished) {
            isFinished = true;
            final AdDisplayOutcome outcome =
                    new AdDisplayOutcome(startTime, mOffer, mAdAdapter, mEvents);
            // The handler is told before the adapter is resumed and before the container activity
            // is finished.
            mHandler.onAdDisplayFinished(this, outcome);
            mAdAdapter.resumedAfterAdDisplay();
            Activity activity = mContainerActivity.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void abort() {
        this.addEvent("ad_aborted");
        finish();
    }

    @Override
    public void onAdDisplayed(AdAdapter adAdapter) {
        this.addEvent("ad_displayed");
        mHandler.onAdDidDisplay(this, adAdapter.getID(), adAdapter.getMediaType());
    }

    @Override
    public void onAdFailedToDisplay(AdAdapter adAdapter, AdDisplayError error) {
        this.addEvent("ad_failed_to_display", error);
        finish();
    }

    @Override
    public void onAdSkipped(AdAdapter adAdapter) {
        this.addEvent("ad_skipped");
    }

    @Override
    public void onAdClicked(AdAdapter adAdapter) {
        this.addEvent("ad_clicked");
    }

    @Override
    public void onAdCompleted(AdAdapter adAdapter) {
        this.addEvent("ad_completed");
    }

    @Override
    public void onRewardedVideoCompleted(AdAdapter adAdapter) {
        // Records the reward so onAdClosed can route to the postroll instead of finishing.
        shouldShowPostroll = true;
        this.addEvent("reward_earned");
    }

    @Override
    public void onAdClosed(AdAdapter adAdapter) {
        this.addEvent("ad_closed");
        ContainerActivity containerActivity = mContainerActivity.get();
        if (containerActivity != null) {
            // Without a postroll, or without a reward, the display ends here. With both, finish
            // waits for onPostrollClosed.
            if (mPostroll != null && shouldShowPostroll) {
                this.addEvent("postroll_shown");
                mPostroll.display(containerActivity, this);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onVastError(AdAdapter adAdapter, int vastErrorCode) {
        // The VAST error code becomes the event's context, readable through
        // AdDisplayOutcome.getEventContext.
        this.addEvent("vast_error", vastErrorCode);
    }

    @Override
    public void onVastReplay(AdAdapter adAdapter) {
        this.addEvent("vast_replay");
    }

    @Override
    public void onVastSkip(AdAdapter adAdapter) {
        this.addEvent("vast_skip");
    }

    @Override
    public void onVastProgress(AdAdapter adAdapter, int position) {
        // The playback position is likewise kept as the context of each vast_progress event.
        this.addEvent("vast_progress", position);
    }

    @Override
    public void onOpenMRaidUrl(String url) {
        // When clicks are not handled manually, the container opens the URL itself, and the URL is
        // dropped if the container is gone. Otherwise the handler receives it.
        if (!mManuallyHandleMRaidClicks) {
            final ContainerActivity containerActivity = mContainerActivity.get();
            if (containerActivity != null) {
                containerActivity.openUrl(url);
            }
        } else {
            mHandler.reportUrlToOpen(url);
        }
    }

    @Override
    public void sendRequestToBeacon(String beaconUrl) {
        mUrlPoker.pokeUrl(beaconUrl);
    }

    /**
     * Called by a ContainerActivity when it resumes. If a different activity is passed in, then we
     * will display a preroll (if we have one) in the new activity.
     *
     * @param containerActivity The ContainerActivity which has just resumed.
     */
    public void onContainerActivityResumed(final ContainerActivity containerActivity) {
        final ContainerActivity oldActivity = mContainerActivity.get();
        // Only a different container instance restarts the flow, so a container that pauses and
        // resumes does not get a second preroll or adapter display.
        if (!containerActivity.equals(oldActivity)) {
            mContainerActivity = new WeakReference<>(containerActivity);
            this.addEvent("container_started");
            if (!displayPreroll(containerActivity)) {
                displayAdapter(containerActivity);
            }
        }
    }

    public void onContainerDestroyed() {
        // A preroll that was shown but neither accepted nor rejected means the user left before
        // the ad itself.
        boolean waitingOnPrerollInput =
                (hasEvent("preroll_shown") && !hasEvent("preroll_accepted") &&
                        !hasEvent("preroll_rejected"));
        // The ad was never displayed
        if (waitingOnPrerollInput) {
            // No skip or close events are added here, so the outcome ends with preroll_shown and
            // no answer.
            finish();
        } else {
            if (!isFinished) {
                // Destroying the container mid-ad is recorded as a skip followed by a close, so
                // didCompleteAd is false unless ad_completed was already logged.
                this.addEvent("ad_skipped");
                this.addEvent("ad_closed");
                finish();
            }
        }
    }

    /**
     * Uses the same exact-name match as AdDisplayOutcome's lookups, run over the live list.
     */
    private boolean hasEvent(final String eventName) {
        for (AdDisplayOutcome.Event event : mEvents) {
            if (event.event.equals(eventName)) {
                return true;
            }
        }
        return false;
    }

    public long getStartTime() {
        return startTime;
    }

    public static class SimpleUrlPoker {
        public void pokeUrl(final String urlToPoke) {
            // AsyncTask keeps the network call off the main thread.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        URL url = new URL(urlToPoke);
                        HttpURLConnection openConnection = (HttpURLConnection) url.openConnection();
                        openConnection.setAllowUserInteraction(false);
                        openConnection.setInstanceFollowRedirects(true);
                        openConnection.setRequestMethod("GET");
                        // Waits up to 15000 ms to connect. No read timeout is set.
                        openConnection.setConnectTimeout(15000);
                        openConnection.connect();
                        // Reading the response code waits for the server's status, so the GET
                        // completes before disconnecting. The body is never read.
                        openConnection.getResponseCode();
                        openConnection.disconnect();
                    } catch (IOException e) {
                    }
                    return null;
                }
            };
            task.execute();
        }
    }

    public static class Factory {
        private final PrerollFactory mPrerollFactory;
        private final PostRollFactory mPostrollFactory;

        public Factory(final PrerollFactory prerollFactory,
                       final PostRollFactory postRollFactory) {
            mPrerollFactory = prerollFactory;
            mPostrollFactory = postRollFactory;
        }

        /**
         * The should flags only allow a preroll or postroll. The factories may still return null
         * when the zone's reward has nothing to show, and the request then behaves as if none was
         * asked for.
         */
        public AdDisplayRequest create(final AdAdapter adAdapter,
                                       final AdZone adZone,
                                       final boolean shouldPreroll,
                                       final String prerollAcceptButtonText,
                                       final String prerollRejectButtonText,

                                       final boolean shouldPostroll,
                                       final String postrollAcceptButtonText,

                                       final boolean interceptNativeMRaidEvents,

                                       final Integer containerBackgroundColor,
                                       final AdDisplayHandler adDisplayHandler) {
            final Preroll preroll;
            if (shouldPreroll) {
                preroll = mPrerollFactory.create(
                        adZone.rewardedObject,
                        prerollAcceptButtonText,
                        prerollRejectButtonText);
            } else {
                preroll = null;
            }
            final Postroll postroll;
            if (shouldPostroll) {
                postroll = mPostrollFactory.create(
                        adZone.rewardedObject,
                        postrollAcceptButtonText);
            } else {
                postroll = null;
            }
            // Each request gets its own timer, URL poker and empty event list.
            // interceptNativeMRaidEvents becomes the flag that sends MRAID URLs to the handler.
            return new AdDisplayRequest(adAdapter,
                    adZone,
                    new DurationTimer(),
                    preroll,
                    postroll,
                    interceptNativeMRaidEvents,
                    containerBackgroundColor,
                    new SimpleUrlPoker(),
                    new ArrayList<AdDisplayOutcome.Event>(),
                    adDisplayHandler);
        }
    }

}
