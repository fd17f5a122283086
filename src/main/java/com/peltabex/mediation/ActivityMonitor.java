package com.peltabex.mediation;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.peltabex.mediation.ads.AdAdapterCollection;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.location.LocationService;
import com.peltabex.mediation.log.FuseLog;
import com.peltabex.mediation.util.DeviceInfo;
import com.peltabex.mediation.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers for application activity events and monitors when the application
 * is suspended.
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Registers for application activity events and monitors when the application is suspended
     *
     * @param currentActivity      The calling activity, used to register the lifecycle callbacks
     * @param api                  Api used to notify the service that the session has been suspended or resumed
     * @param activityProvider     Holds the current activity
     * @param deviceInfo           Used to check for WiFi availability when resuming the session
     * @param locationService      Used to provide location info when resuming the session
     * @param adAdapterCollection  Provides the ids of the ad adapters requiring content when resuming the session
     */
    public ActivityMonitor(Activity currentActivity,
                              ActivityProvider activityProvider,
                              API api,
                              DeviceInfo deviceInfo,
                              LocationService locationService,
                              AdAdapterCollection adAdapterCollection) {
        // The public constructor always uses a real ActivityTimer; the package-private one lets a
        // different timer be passed in.
        this(currentActivity, activityProvider, api, deviceInfo, locationService, adAdapterCollection, new ActivityTimer());
    }

    ActivityMonitor( Activity currentActivity,
                     ActivityProvider activityProvider,
                     API api,
                     DeviceInfo deviceInfo,
                     LocationService locationService,
                     AdAdapterCollection adAdapterCollection,
                     ActivityTimer activityTimer ) {

        mApi              = api;
        mActivityProvider = activityProvider;
        mTimer            = activityTimer;
        // The timer calls back into this monitor, so the listener is set before any pause can
        // start the timer.
        mTimer.setListener(this);
        mDeviceInfo        = deviceInfo;
        mLocationService   = locationService;
        mAdAdapterCollection = adAdapterCollection;

        // A paused activity must stay unresumed for 15000 ms (15 seconds) before the session
        // counts as suspended.
        setSuspendTimeout(15000);
        // Registered last, so lifecycle callbacks only arrive once every field is assigned.
        currentActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    enum SessionStatus {Active, PossiblySuspended, Suspended;}
    private int mSuspendTimeout;
    private SessionStatus mSessionStatus = SessionStatus.Active;

    private final API                    mApi;
    private final ActivityProvider       mActivityProvider;
    private final ActivityTimer          mTimer;
    private final DeviceInfo             mDeviceInfo;
    private final LocationService        mLocationService;
    private final AdAdapterCollection    mAdAdapterCollection;

    private void setSuspendTimeout(int suspendTimeout) {

        this.mSuspendTimeout = suspendTimeout;
        mTimer.setSuspendTimeout(suspendTimeout);
    }

    /**
     * Called in response to the calling activity's onPause(). Note: may be called for each activity that is started.
     *
     * @param currentActivity  The current activity
     */
    @Override
    public synchronized void onActivityPaused(Activity currentActivity) {

        // Only the activity last seen resuming starts the timer; pauses of other activities are
        // ignored.
        if (currentActivity == mActivityProvider.get()) {
            mSessionStatus = SessionStatus.PossiblySuspended;
            mTimer.startPauseTimer();
        }
    }

    /**
     * Called in response to the calling activity's onResume(). Note: may be called for each activity that is started.
     *
     * @param currentActivity  The current activity
     */
    @Override
    public synchronized void onActivityResumed(Activity currentActivity) {

        FuseLog.e("ActivityMonitor", "Activity Resumed: " + currentActivity.getClass().getCanonicalName());

        // Any resume cancels the countdown, so switching activities within the timeout sends no
        // suspend.
        mTimer.cancelPauseTimer();
        // The resumed activity becomes the one whose next pause is watched.
        mActivityProvider.set(currentActivity);

        // if previous state was Suspended, then need to notify that session has resumed
        if ( mSessionStatus == SessionStatus.Suspended) {

            // With no known location, latitude, longitude and accuracy are all sent as 0.
            Location location = mLocationService.getRawLastKnownLocation(mActivityProvider.get());
            final double latitude  = (location != null) ? location.getLatitude()  : 0.0;
            final double longitude = (location != null) ? location.getLongitude() : 0.0;
            final float  accuracy  = (location != null) ? location.getAccuracy() : 0.0f;

            // For example, ids "a" and "b" become "a,b".
            final String viewedAdAdapterIds = StringUtil.join(mAdAdapterCollection.getAdapterIdsRequiringContent(), ",");

            mApi.resumeSession(mDeviceInfo.isConnectedToWifi(), latitude, longitude, accuracy, viewedAdAdapterIds, null);
        }

        // A resume from PossiblySuspended only resets the status; resumeSession is sent only after
        // a suspend.
        mSessionStatus = SessionStatus.Active;
    }

    /**
     * The suspend timeout timer has expired; notify that the session is now suspended. Runs on the
     * timer's thread, so a resume that got in first leaves the session active.
     */
    public synchronized void onProbablySuspended() {
        if (mSessionStatus != SessionStatus.PossiblySuspended) {
            return;
        }

        // Status changes before suspendSession so the next resume reports the session as resumed.
        mSessionStatus = SessionStatus.Suspended;

        // notify that session was suspended
        mApi.suspendSession(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}


    /**
     * Timer used to track when an activity is paused or resumed; calls the listener's
     * onProbablySuspended() once the suspend timeout expires.
      */
    static public class ActivityTimer {

        public void startPauseTimer() {

            // Only one countdown runs at a time; repeated pauses do not restart it. After firing,
            // the Timer stays set until cancelPauseTimer, so no second suspend fires before a
            // resume.
            if (timer == null) {
                this.timer = new Timer();
                // Runs once, on the Timer's own background thread, suspendTimeout ms after
                // scheduling.
                this.timer.schedule(new TimerTask() {
                    @Override public void run() {
                        listener.onProbablySuspended();
                    }
                }, suspendTimeout);
            }
        }

        public void cancelPauseTimer() {

            if (timer != null) {
                // A cancelled java.util.Timer cannot be scheduled again, so it is dropped and
                // recreated on the next pause.
                timer.cancel();
                timer = null;
            }
        }

        public void setSuspendTimeout(int suspendTimeout) {
            this.suspendTimeout = suspendTimeout;
        }

        public void setListener(ActivityMonitor listener) {
            this.listener = listener;
        }

        private ActivityMonitor listener;
        private int suspendTimeout;
        private Timer timer;
    }
}
