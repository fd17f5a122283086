/*
 * Holds zones waiting to load, one list per LoadReason, and hands back the zone from the
 * highest-priority non-empty list. A zone sits in at most one list, the highest-priority one it
 * was added with, and within a list the most recently added zone comes out first.
 */
package com.peltabex.mediation.ads.loading;

import com.peltabex.mediation.data.AdZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class PrioritizedLoadReasonQueue {
    private final HashMap<LoadReason, ArrayList<AdZone>> mQueues;
    private final LoadReason[] prioritySortedReasons;

    public PrioritizedLoadReasonQueue() {
        mQueues = new HashMap<>(LoadReason.values().length);
        prioritySortedReasons = LoadReason.values().clone();
        // The comparator sorts reasons from highest to lowest priority; Arrays.sort on objects is
        // stable, so equal priorities keep declaration order.
        Arrays.sort(prioritySortedReasons, new LoadReasonComparator());
        for (LoadReason reason : LoadReason.values()) {
            mQueues.put(reason, new ArrayList<AdZone>());
        }
    }

    /**
     * Lists are walked from highest priority down. Example: a zone already queued under a higher
     * reason stays there unmoved and is dropped from lower lists; added under a higher reason than
     * before, it moves to the front of that list and loses its lower entry.
     */
    public void add(AdZone zone, LoadReason loadReason) {
        boolean alreadyQueued = false;
        for (LoadReason r : this.prioritySortedReasons) {
            ArrayList<AdZone> rQueue = mQueues.get(r);
            if (!alreadyQueued) {
                // Make sure the adZone appears at the top of the list for the
                // queue associated with this loadReason
                if (r == loadReason) {
                    rQueue.remove(zone);
                    rQueue.add(0, zone);
                }
                alreadyQueued = rQueue.contains(zone);
            } else {
                // we remove all lower priority occurrences of the adZone since
                // we already added a much higher priority one
                rQueue.remove(zone);
            }
        }
    }

    public QueuedZone pop() {
        for (LoadReason r : this.prioritySortedReasons) {
            ArrayList<AdZone> rQueue = mQueues.get(r);
            if (!rQueue.isEmpty()) {
                AdZone adZone = rQueue.remove(0);
                return new QueuedZone(adZone, r);
            }
        }

        return null;
    }

    public static class LoadReasonComparator implements Comparator<LoadReason> {
        @Override
        public int compare(LoadReason r1, LoadReason r2) {
            return r2.getPriority() - r1.getPriority();
        }
    }

    public static class QueuedZone {
        public final AdZone adZone;
        public final LoadReason loadReason;

        public QueuedZone(AdZone adZone, LoadReason loadReason) {
            this.adZone = adZone;
            this.loadReason = loadReason;
        }
    }
}
