/*
 * Loads one ad zone by walking an ordered list of adapters as a waterfall, keeping up to a set
 * number of loads running at once and refilling a slot each time an adapter fails. A success is
 * reported only once no earlier adapter in the list is still loading, so earlier entries win over
 * faster later ones. The nested TimerController runs an overall timeout and a timeout per adapter,
 * posting them to the main looper into the same failure and completion paths that adapter
 * callbacks use. reportCompletion runs at most once and notifies the listener.
 */
package com.peltabex.mediation.ads.loading;

import android.os.Handler;
import android.os.Looper;

import com.peltabex.mediation.ads.AdAdapter;
import com.peltabex.mediation.ads.model.AdLoadResult;
import com.peltabex.mediation.ads.model.AdapterLoadError;
import com.peltabex.mediation.ads.model.AdapterLoadResult;
import com.peltabex.mediation.ads.model.FuseCheckAdError;
import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.log.FuseLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AdZoneLoaderTask implements
        AdAdapter.LoadListener {
    public enum State {
        Init,
        Loading,
        Finished
    }

    public static class Factory {
        public AdZoneLoaderTask newAdZoneLoaderTask(AdZone zone, AdAdapter[] orderedAdapters, int maxConcurrentLoads, long maxTotalLoadTime, LoadReason reason, Listener listener) {
            // Each task gets its own TimerController, and so its own Timer thread, because
            // completion and cancel shut the whole Timer down.
            return new AdZoneLoaderTask(zone, orderedAdapters, maxConcurrentLoads, maxTotalLoadTime, reason, new TimerController(), listener);
        }
    }

    public static interface Listener {
        void loaderFinished(AdZone adZone, AdLoadResult result);
    }

    // result of the load, set once loading completes
    public AdLoadResult result = null;

    private State state;
    private final Listener listener;
    private final int concurrentLoads;
    private final long maxTotalLoadTime;
    private final AdAdapter[] adapters;
    /**
     * Latest failure recorded per adapter; onAdLoaded removes the entry so a late success after a
     * timeout is not reported as a failure.
     */
    private HashMap<AdAdapter, TimestampedProviderStatus> adapterErrors;
    private HashMap<AdAdapter, Integer> adapterLoadStartTimes;
    private final TimerController timerController;
    private ArrayList<AdAdapter> remainingAdaptersToLoad;
    /**
     * Adapters popped for loading and not yet failed; a successful adapter stays in this set.
     */
    private Set<AdAdapter> loadingAdapters;
    private final AdZone zone;
    private LoadReason loadReason;

    private HashSet<TimestampedVastError> vastErrors;

    public AdZone getAdZone() {
        return zone;
    }

    public LoadReason getLoadReason() {
        return loadReason;
    }

    /**
     * Only raises the reason: an equal or lower priority is ignored. Adapters started after an
     * upgrade take their timeout from the new reason.
     */
    public void upgradeLoadReason(LoadReason loadReason) {
        if (loadReason.getPriority() > this.loadReason.getPriority()) {
            this.loadReason = loadReason;
        }
    }

    private static final String TAG = AdZoneLoaderTask.class.getSimpleName();

    public AdZoneLoaderTask(AdZone adZone, AdAdapter[] adapters, int maxConcurrentLoads, long maxTotalLoadTime, LoadReason loadReason, TimerController timerController, Listener listener) {
        this.adapters = adapters;
        this.concurrentLoads = maxConcurrentLoads;
        this.maxTotalLoadTime = maxTotalLoadTime;
        this.loadReason = loadReason;
        adapterErrors = new HashMap<>();
        this.state = State.Init;
        this.loadingAdapters = new HashSet<>(maxConcurrentLoads);
        this.remainingAdaptersToLoad = new ArrayList<>(adapters.length);
        Collections.addAll(this.remainingAdaptersToLoad, adapters);
        this.timerController = timerController;
        this.timerController.setOwner(this);
        this.zone = adZone;
        this.listener = listener;
        adapterLoadStartTimes = new HashMap<>();
        vastErrors = new HashSet<>();
    }

    /**
     * Only the first call from Init does anything. The overall timer starts first because it fixes
     * the base time all durations are measured from; an empty adapter list completes at once with
     * CHECKAD_WATERFALL_EMPTY.
     */
    public void start() {
        if (this.state != State.Init) {
            return;
        }
        this.state = State.Loading;
        this.timerController.startTimeoutTimer(this.maxTotalLoadTime);
        if (this.adapters.length == 0) {
            this.reportCompletion(null);
        } else {
            this.startLoading(this.concurrentLoads);
        }
    }

    /**
     * Pops up to count adapters from the front of the remaining list, e.g. count 3 with 2 left
     * loads those 2, and count 1 with none left only logs.
     */
    private void startLoading(int count) {
        int numToLoad = Math.min(count, this.remainingAdaptersToLoad.size());
        if (numToLoad == 0) {
            FuseLog.v(TAG, "No More Adapters To Load");
        }
        AdAdapter[] adaptersToLoad = this.popAdapters(numToLoad);
        // Every popped adapter joins loadingAdapters before any load call, so a callback fired
        // from inside load already sees the whole batch as loading.
        for (AdAdapter adapter : adaptersToLoad) {
            this.loadingAdapters.add(adapter);
        }
        for (AdAdapter adapter : adaptersToLoad) {
            // A callback from an earlier load in this batch may have finished the task; the rest
            // of the batch is then left unloaded but still counted as loading.
            if (this.state != State.Loading) {
                FuseLog.v(TAG, "Loading is completed, preventing more adapters from loading");
                break;
            }
            this.timerController.startTimerForAdapter(adapter, adapter.getTimeoutForLoadReason(loadReason));
            this.adapterLoadStartTimes.put(adapter, this.timerController.getCurrentDuration());
            adapter.load(this, this.zone);
        }
    }

    private AdAdapter[] popAdapters(int count) {
        AdAdapter[] adapters = new AdAdapter[count];
        for (int i = 0; i < count; i++) {
            adapters[i] = this.remainingAdaptersToLoad.remove(0);
        }
        return adapters;
    }

    /**
     * Builds one adapter's entry of the final result: a recorded failure supplies its own time, an
     * available ad uses the time now, otherwise the error says still loading or never popped and
     * duration stays 0. didLoad comes from isAdAvailable alone. Example: started at 200 ms and
     * failed at 1500 ms gives start 200 and duration 1500, both from the task start.
     */
    public AdapterLoadResult createProviderResult(AdAdapter adapter) {
        TimestampedProviderStatus error = this.adapterErrors.get(adapter);
        Integer startTime = this.adapterLoadStartTimes.get(adapter);
        int duration = 0;
        AdapterLoadError providerError = null;
        if (error != null) {
            duration = error.duration;
            providerError = error.error;
        } else if (adapter.isAdAvailable(this.zone)) {
            duration = this.timerController.getCurrentDuration();
            providerError = null;
        } else {
            if (this.loadingAdapters.contains(adapter)) {
                providerError = AdapterLoadError.PROVIDER_STILL_LOADING;
            } else if (!this.hasStartedLoadingAdapter(adapter)) {
                providerError = AdapterLoadError.PROVIDER_LOAD_NOT_STARTED;
            }
        }

        return new AdapterLoadResult(adapter.getID(), adapter.isAdAvailable(this.zone),
                startTime != null ? startTime : -1, duration,
                providerError
        );
    }

    /**
     * Compares by reference; an adapter counts as started once it leaves remainingAdaptersToLoad,
     * even if its load call was skipped.
     */
    private boolean hasStartedLoadingAdapter(AdAdapter adapter) {
        boolean hasStartedLoading = true;
        for (AdAdapter remainingAdapter : this.remainingAdaptersToLoad) {
            if (adapter == remainingAdapter) {
                hasStartedLoading = false;
                break;
            }
        }
        return hasStartedLoading;
    }

    /**
     * The state check makes this run at most once per task; later callbacks that reach here return
     * immediately.
     */
    private void reportCompletion(FuseCheckAdError suggestedError) {
        if (this.state != State.Loading) {
            return;
        }
        this.state = State.Finished;
        // Cancelling the Timer drops the overall timeout and every pending adapter timeout
        // together.
        this.timerController.cancel();
        ArrayList<AdapterLoadResult> providerResults = new ArrayList<AdapterLoadResult>(this.adapters.length);
        boolean didLoad = false;
        for (AdAdapter adapter : this.adapters) {
            AdapterLoadResult providerResult = this.createProviderResult(adapter);
            if (providerResult.didLoad) {
                didLoad = true;
            }
            providerResults.add(providerResult);
        }
        FuseCheckAdError error;
        if (didLoad) {
            error = null;
        } else {
            // Set up the appropriate error value if the load didn't find an ad
            if (suggestedError != null) {
                error = suggestedError;
            } else if (this.adapters.length == 0) {
                error = FuseCheckAdError.CHECKAD_WATERFALL_EMPTY;
            } else {
                error = FuseCheckAdError.CHECKAD_NO_FILL;
            }
        }
        this.result = new AdLoadResult(didLoad, 0L, error, vastErrors,
                providerResults.toArray(new AdapterLoadResult[providerResults.size()]));
        this.listener.loaderFinished(this.zone, this.result);
    }

    /**
     * Reached on the main looper once the overall limit passes; the timeout error is used only if
     * no adapter has an ad.
     */
    public void onLoadingTimeoutReached() {
        this.reportCompletion(FuseCheckAdError.CHECKAD_WATERFALL_TIMEOUT);
    }

    /**
     * Marks the task finished without telling the listener and cancels its timer; later callbacks
     * then complete nothing.
     */
    public void cancel() {
        this.state = State.Finished;
        this.timerController.cancel();
    }

    // Load listener delegates
    @Override
    public void onAdLoaded(AdAdapter loadedAdapter) {
        // The adapter has answered, so its own timeout must not fire later.
        this.timerController.cancelTimerForAdapter(loadedAdapter);
        // Clearing an earlier failure, such as a per-adapter timeout that fired first, lets
        // createProviderResult treat this adapter as loaded.
        this.adapterErrors.remove(loadedAdapter);
        // Stops at the first adapter in waterfall order that is either this one or still loading;
        // only the former reports now, and a deferred success is picked up by onAdFailedToLoad
        // once earlier adapters fail.
        for (AdAdapter adapter : this.adapters) {
            if (adapter == loadedAdapter) {
                this.reportCompletion(null);
                break;
            } else if (this.loadingAdapters.contains(adapter)) {
                FuseLog.v(TAG, "Adapter " + loadedAdapter.getID() + " has loaded, but a higher priority adapter is still loading.  Deferring until higher priority adapters finish loading.");
                break;
            }
        }
    }

    /**
     * True when any adapter ahead of the given one in waterfall order is still in loadingAdapters.
     */
    private boolean shouldDeferReporting(AdAdapter adapter) {
        boolean shouldDefer = false;
        for (AdAdapter a : this.adapters) {

            if (a == adapter) {
                break;
            }

            if (this.loadingAdapters.contains(a)) {
                shouldDefer = true;
                break;
            }
        }
        return shouldDefer;
    }

    @Override
    public void onAdFailedToLoad(AdAdapter adapter, AdapterLoadError error) {
        // Also reached from a per-adapter timeout with PROVIDER_TIMED_OUT; the stored time is
        // measured from the task start.
        this.timerController.cancelTimerForAdapter(adapter);
        this.adapterErrors.put(adapter, new TimestampedProviderStatus(this.timerController.getCurrentDuration(), error));
        // Frees this adapter's slot and starts the next one in line; a repeat failure for an
        // adapter no longer loading starts nothing.
        if (this.loadingAdapters.contains(adapter) && this.state == State.Loading) {
            this.loadingAdapters.remove(adapter);
            this.startLoading(1);
        }
        // Scans started adapters in order and stops at the first unstarted one, since its outcome
        // could still win. Example with A, B, C loading: B succeeds and defers to A; when A fails,
        // B has an ad and nothing ahead is loading, so the task completes.
        for (AdAdapter a : this.adapters) {
            if (!this.hasStartedLoadingAdapter(a)) {
                // We've gone as far as we can, since we have subsequent adapters left to load.
                return;
            }
            if (a.isAdAvailable(this.zone)) {
                if (this.shouldDeferReporting(a)) {
                    return;
                }
                this.reportCompletion(null);
            }
        }
        // Once no adapter is loading, the task completes with whatever is available, which is a
        // no-fill when no adapter has an ad.
        if (this.loadingAdapters.size() == 0) {
            this.reportCompletion(null);
        }
    }

    @Override
    public void onVastError(AdAdapter adAdapter, int code) {
        // The timestamp is wall-clock milliseconds: the timer start plus the time elapsed since
        // then.
        vastErrors.add(new TimestampedVastError(adAdapter.getID(), code,
                timerController.getStartTime() + timerController.getCurrentDuration()));
    }

    /**
     * Holds one Timer thread and a main-looper Handler; each timer task posts its owner callback
     * to the main thread, so the task's methods run there rather than on the Timer thread. Nothing
     * fires before setOwner.
     */
    public static class TimerController {
        private Timer timer;
        private TimerTask timeoutTimer;
        private Handler handler;
        private HashMap<AdAdapter, TimerTask> loadTimers;
        private AdZoneLoaderTask owner;

        public TimerController() {
            this.timer = new Timer("AdLoaderTask Timer");
            this.handler = new Handler(Looper.getMainLooper());
            this.loadTimers = new HashMap<AdAdapter, TimerTask>();
        }

        public void startTimeoutTimer(long millis) {
            // Sets the base time for getCurrentDuration, so this must run before any duration is
            // read.
            this.startTime = new Date().getTime();
            this.timeoutTimer = new TimerTask() {
                @Override
                public void run() {
                    if (TimerController.this.owner != null) {
                        TimerController.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TimerController.this.owner.onLoadingTimeoutReached();
                            }
                        });
                    }
                }
            };
            this.timer.schedule(this.timeoutTimer, millis);
        }

        public void startTimerForAdapter(final AdAdapter adapter, long millis) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (TimerController.this.owner != null) {
                        TimerController.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TimerController.this.owner.onAdFailedToLoad(adapter, AdapterLoadError.PROVIDER_TIMED_OUT);
                            }
                        });
                    }
                }
            };
            this.loadTimers.put(adapter, task);
            this.timer.schedule(task, millis);
        }

        public void cancelTimerForAdapter(AdAdapter adapter) {
            TimerTask task = this.loadTimers.remove(adapter);
            if (task != null) {
                task.cancel();
            }
        }

        /**
         * A java.util.Timer cannot schedule again after cancel, so a controller serves a single
         * task run.
         */
        public void cancel() {
            this.timer.cancel();
        }

        public void setOwner(AdZoneLoaderTask owner) {
            this.owner = owner;
        }

        private long startTime;

        public int getCurrentDuration() {
            return (int) (new Date().getTime() - this.startTime);
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
