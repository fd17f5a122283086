/*
 * Records the ordered events of one ad display and answers questions about them by scanning that
 * list. Each query goes through findEvent or a linear count that matches events by exact name.
 * didShowAd, didEarnReward, didCompleteAd and the other checks combine these presence tests.
 * Equality and hashing look only at the event list, so two outcomes with different offers,
 * adapters or start times still compare equal. Adapter-derived ids come back as null when the
 * outcome was built without an adapter.
 */
package com.peltabex.mediation.ads;

import com.peltabex.mediation.data.Offer;

import java.util.ArrayList;
import java.util.Collections;

public class AdDisplayOutcome {
    private final Offer offer;
    private final AdAdapter adAdapter;
    /**
     * Public and mutable. List order matters because findEvent's occurrence index counts in list
     * order.
     */
    public final ArrayList<Event> events;
    private final long startTime;

    /**
     * Builds an outcome with no offer or adapter, so getAdapterId, getAssetId and getCampaignId
     * return null for it.
     */
    public AdDisplayOutcome(long startTime, Event... events) {
        this(startTime, null, null, events);
    }

    public AdDisplayOutcome(long startTime, Offer offer, AdAdapter adAdapter, Event... events) {
        // The varargs are copied into a fresh list, so this outcome owns its events.
        this.events = new ArrayList<Event>();
        Collections.addAll(this.events, events);
        this.adAdapter = adAdapter;
        this.offer = offer;
        this.startTime = startTime;
    }

    public AdDisplayOutcome(long startTime, Offer offer, AdAdapter adAdapter, ArrayList<Event> events) {
        this.adAdapter = adAdapter;
        // Unlike the varargs constructor, this keeps the given list itself, so events the caller
        // adds to it later also show up here.
        this.events = events;
        this.offer = offer;
        this.startTime = startTime;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        AdDisplayOutcome that = (AdDisplayOutcome) object;
        return events.equals(that.events);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("AdDisplayOutcome{");
        sb.append("events=[");
        for (Event event : events) {
            sb.append("\t").append(event.toString()).append(",\n");
        }
        sb.append("]}");

        return sb.toString();
    }

    private Event findEvent(String eventName) {
        return findEvent(eventName, 0);
    }

    /**
     * number is a zero-based occurrence index among events with that name: for events [a, b, a],
     * findEvent("a", 1) returns the third element and findEvent("a", 2) returns null.
     */
    private Event findEvent(String eventName, int number) {
        int occurrence = 0;
        for (Event event : events) {
            if (event.event.equals(eventName)) {
                if (occurrence == number) {
                    return event;
                }
                occurrence++;
            }
        }
        return null;
    }

    public Long getEventTimestamp(String eventName) {
        return getEventTimestamp(eventName, 0);
    }

    public Long getEventTimestamp(String eventName, int number) {
        Event event = findEvent(eventName, number);
        // The float time is narrowed to long and loses its fraction, so 2.7f becomes 2.
        return (event == null) ? null : (long) event.time;
    }

    public int getEventCount(String eventName) {
        int result = 0;
        for (Event event : events) {
            if (event.event.equals(eventName)) {
                result++;
            }
        }
        return result;
    }

    public int getEventContext(String eventName, int number) {
        Event event = findEvent(eventName, number);
        // -1 stands both for a missing event and for an event recorded without a context.
        return (event == null || event.context == null) ? -1 : event.context;
    }

    private boolean hasEvent(String eventName) {
        return findEvent(eventName) != null;
    }

    @Override
    public int hashCode() {
        return events.hashCode();
    }

    public boolean didShowAd() {
        // An empty list passes, because only the two failure events are looked for.
        return !hasEvent("ad_failed_to_display") && !hasEvent("preroll_rejected");
    }

    public boolean didAbortAd() {
        return hasEvent("ad_aborted");
    }

    public boolean didEarnReward() {
        return !hasEvent("ad_failed_to_display") && hasEvent("reward_earned");
    }

    public boolean didCompleteAd() {
        // An ad counts as completed unless display failed, or it was skipped and ad_completed
        // never appears. So [ad_skipped] gives false, [ad_skipped, ad_completed] gives true, and a
        // list with neither gives true.
        return !hasEvent("ad_failed_to_display") && (hasEvent("ad_completed") || !hasEvent("ad_skipped"));
    }

    public boolean didClickAd() {
        return hasEvent("ad_clicked");
    }

    public Integer getAdapterId() {
        return (adAdapter == null) ? null : adAdapter.getID();
    }

    public Integer getAssetId() {
        return (adAdapter == null) ? null : adAdapter.getAssetId();
    }

    Integer getCampaignId() {
        return (adAdapter == null) ? null : adAdapter.getCampaignId();
    }

    public Offer getOffer() {
        return offer;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean wasVideoAd() {
        return adAdapter.isVideo();
    }

    public static class Event {
        public final float time;
        public final String event;
        public final AdDisplayError error;
        public final Integer context;

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("Event{");
            sb.append("time=").append(time);
            sb.append(", event='").append(event).append('\'');
            sb.append('}');
            return sb.toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Event event1 = (Event) o;

            // Float.compare treats two NaN times as equal and treats 0.0f and -0.0f as different.
            if (Float.compare(event1.time, time) != 0) {
                return false;
            }
            // Error and context are not compared, so events that differ only there are equal.
            return event.equals(event1.event);

        }

        @Override
        public int hashCode() {
            // Both +0.0f and -0.0f compare == to +0.0f, so both contribute 0 for the time part.
            return ((time != +0.0f ? Float.floatToIntBits(time) : 0) * 31) + event.hashCode();
        }

        public Event(float time, String name, AdDisplayError error) {
            this(time, name, error, null);
        }

        public Event(float time, String name, AdDisplayError error, Integer context) {
            this.time = time;
            this.event = name;
            this.error = error;
            this.context = context;
        }
    }

}
