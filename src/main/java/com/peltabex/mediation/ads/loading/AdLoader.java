/*
 * Runs ad zone loads one at a time: loadZone either merges a request into the running
 * AdZoneLoaderTask, queues it, or preempts the running task by requeueing and cancelling it before
 * starting a new one. When a task reports back through loaderFinished, the current task is
 * cleared, the outside listener is told, and the highest-priority queued zone is loaded next, so
 * the queue drains one completion after another.
 */
package com.peltabex.mediation.ads.loading;

import com.peltabex.mediation.ads.AdAdapterCollection;
import com.peltabex.mediation.ads.model.AdLoadResult;
import com.peltabex.mediation.ads.model.FuseCheckAdError;
import com.peltabex.mediation.data.AdZone;

import java.util.HashSet;

public class AdLoader implements AdZoneLoaderTask.Listener {
    public static interface Listener {
        void didFinishLoadingAdZone(AdZone zone, AdLoadResult result);
    }

    private final AdZoneLoaderTask.Factory mTaskFactory;
    private final PrioritizedLoadReasonQueue mQueue;
    private final AdAdapterCollection mAdAdapterCollection;
    private AdZoneLoaderTask mCurrentTask;
    private Listener mListener;
    /**
     * Overall load limit in milliseconds handed to each new task; a change applies only to tasks
     * started afterwards.
     */
    private int mGlobalTimeout = 10000;

    public AdLoader(AdAdapterCollection adAdapterCollection, AdZoneLoaderTask.Factory taskFactory, PrioritizedLoadReasonQueue queue) {
        mAdAdapterCollection = adAdapterCollection;
        mTaskFactory = taskFactory;
        mQueue = queue;
    }

    public synchronized void loadZone(AdZone zone, LoadReason loadReason) {
        if (mCurrentTask != null) {
            if (mCurrentTask.getAdZone().equals(zone)) {
                mCurrentTask.upgradeLoadReason(loadReason);
                return;
            }

            // Only a strictly higher current priority keeps the running task; on a tie the new
            // request wins, e.g. current 2 and new 2 puts the current zone back in the queue and
            // cancels it.
            if (mCurrentTask.getLoadReason().getPriority() > loadReason.getPriority()) {
                mQueue.add(zone, loadReason);
                return;
            } else {
                mQueue.add(mCurrentTask.getAdZone(),
                        mCurrentTask.getLoadReason());
                mCurrentTask.cancel();
            }
        }

        // start the selected task
        if (!zone.enabled) {
            // A disabled zone is reported at once through loaderFinished, which also pulls the
            // next queued zone.
            loaderFinished(zone, new AdLoadResult(false, 0L, FuseCheckAdError.CHECKAD_WATERFALL_DISABLED,
                    new HashSet<TimestampedVastError>()));
        } else {
            mCurrentTask = mTaskFactory.newAdZoneLoaderTask(zone, mAdAdapterCollection.getAdaptersForZone(zone),
                    3, mGlobalTimeout, loadReason, this);
            mCurrentTask.start();
        }
    }

    @Override
    public void loaderFinished(AdZone adZone, AdLoadResult result) {
        mCurrentTask = null;
        if (mListener != null) {
            mListener.didFinishLoadingAdZone(adZone, result);
        }
        PrioritizedLoadReasonQueue.QueuedZone queuedZone = mQueue.pop();
        if (queuedZone != null) {
            loadZone(queuedZone.adZone, queuedZone.loadReason);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setGlobalTimeout(int timeout) {
        mGlobalTimeout = timeout;
    }
}
