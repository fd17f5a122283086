/*
 * Turns each ad callback into an Event, logs it and emits it on the bus it was given. The bus is
 * the core's PublishSubject, which delivers only to subscribers present at that moment. A
 * PublishSubject does not replay, so a subscriber added later misses earlier events.
 */
package com.peltabex.android.mediation.internal.content;

import com.peltabex.android.logger.PeltabexLogger;

import rx.subjects.PublishSubject;

/**
 * Passes mediation's ad callbacks to the app as events on the core's bus.
 */
public class MediationContentMediator {
    private static final String TAG = MediationContentMediator.class.getSimpleName();

    private final PeltabexLogger mLogger;
    private final PublishSubject<Object> mBus;

    public MediationContentMediator(PeltabexLogger logger, PublishSubject<Object> bus) {
        mLogger = logger;
        mBus = bus;
    }

    /**
     * One callback of mediation, with its arguments.
     */
    public static class Event {
        public final String name;
        /**
         * Holds the boxed callback arguments in call order; the array is empty for callbacks
         * without arguments.
         */
        public final Object[] args;

        Event(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            // For example, true, "t1" and 3 print as adAvailabilityResponse[true, t1, 3].
            return name + java.util.Arrays.toString(args);
        }
    }

    /**
     * Logs before onNext, so every event is logged whether or not anyone is subscribed.
     */
    private void post(Event event) {
        mLogger.d(TAG, "Mediation event: " + event);
        mBus.onNext(event);
    }

    public void onAdAvailabilityResponse(boolean isAdAvailable, String adToken, int placementId) {
        post(new Event("adAvailabilityResponse", isAdAvailable, adToken, placementId));
    }

    public void onAdWillClose() {
        post(new Event("adWillClose"));
    }

    public void onAdDidShow() {
        post(new Event("adDidShow"));
    }

    public void onAdFailedToDisplay() {
        post(new Event("adFailedToDisplay"));
    }

    public void onRewardedAdCompleteWithObject() {
        post(new Event("rewardedAdCompleteWithObject"));
    }
}
