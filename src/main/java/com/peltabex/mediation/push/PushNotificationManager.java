/*
 * Keeps one process-wide instance that forwards push registration tokens and notification clicks
 * to the API, holding them back until a session has started. init must run first and replaces any
 * earlier instance; until then getInstance returns null. A click that arrives before the session,
 * or before any instance exists, is kept in a static field and reported by onSessionStarted. A
 * queued token is uploaded there as well.
 */
package com.peltabex.mediation.push;

import com.peltabex.mediation.ActivityProvider;
import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.util.DeviceInfo;
import com.peltabex.mediation.util.PersistentStorage;
import com.peltabex.mediation.util.StringUtil;

/**
 * Singleton manager for push notifications.
 */
public class PushNotificationManager {

	private static PushNotificationManager sInstance;
	/**
	 * Static, so a click recorded before init survives until an instance exists; only the latest
	 * such click is kept, because each new one overwrites it.
	 */
	private static String notificationIdOpenedBeforeSession = null;
	private static String queuedGCMToken;
	/**
	 * Static, so the latest accepted token is shared with any later instance; click reports send
	 * an empty string while it is null.
	 */
	private static String sGcmToken;

	private boolean hasSessionStarted = false;

	private final API mApi;
	private final PersistentStorage mPersistentStorage;
	private final ActivityProvider mActivityProvider;
	private final DeviceInfo mDeviceInfo;
	private final FuseSDKListener mListener;

	private PushNotificationManager(API api, PersistentStorage persistentStorage, ActivityProvider activityProvider, DeviceInfo deviceInfo, FuseSDKListener listener) {
		mApi = api;
		mPersistentStorage = persistentStorage;
		mActivityProvider = activityProvider;
		mDeviceInfo = deviceInfo;
		mListener = listener;
	}

	public static PushNotificationManager getInstance() {
		return sInstance;
	}

	public static PushNotificationManager init(API api, PersistentStorage persistentStorage, ActivityProvider activityProvider, DeviceInfo deviceInfo, FuseSDKListener listener) {
		sInstance = new PushNotificationManager(api, persistentStorage, activityProvider, deviceInfo, listener);
		return sInstance;
	}

	private void acceptNewGCMToken(String newGCMToken){
		sGcmToken = newGCMToken;
		// The token is stored before the upload, so later click reports carry it, and the listener
		// is told only after the upload call has been made.
		mApi.registerPushNotificationToken(newGCMToken, null);
		mListener.didReceiveGCMRegistrationToken(newGCMToken);
	}

	public void onSessionStarted() {
		hasSessionStarted = true;

		// Now that the session has started, a queued token can be uploaded.
		if(!StringUtil.isNullOrEmpty(queuedGCMToken)){
			acceptNewGCMToken(queuedGCMToken);
			queuedGCMToken = null;
		}

		// A click saved before the session is reported now; reporting clears it.
		if(!StringUtil.isNullOrEmpty(notificationIdOpenedBeforeSession)){
			reportNotificationOpened(notificationIdOpenedBeforeSession);
		}
	}

	//If the SDK has already started, report the notification clicked
	//If the SDK has not started, save the notificationId
	public static void onNotificationClicked(String notificationId){
		PushNotificationManager instance = getInstance();

		if(instance != null && instance.hasSessionStarted){
			instance.reportNotificationOpened(notificationId);
		} else {
			notificationIdOpenedBeforeSession = notificationId;
		}
	}

	private void reportNotificationOpened(String notificationId) {
		notificationIdOpenedBeforeSession = null;

		mApi.reportPushNotificationClicked(notificationId, sGcmToken != null ? sGcmToken : "", null);
	}

}
