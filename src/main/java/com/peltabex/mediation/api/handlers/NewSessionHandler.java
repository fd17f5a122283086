/*
 * Starts the client side of a new session when a response carries a session id. handleResponse
 * stores the id, tells push notifications, applies an optional auto-load switch and schedules a
 * delayed ad-body request on the given Handler. onPostHandle, which runs only when a session id
 * was present, notifies the listener, starts the debug logger and loads the "Default" zone unless
 * auto-load is disabled.
 */
package com.peltabex.mediation.api.handlers;

import android.os.Handler;

import com.peltabex.mediation.FuseDebug;
import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.ads.AdManager;
import com.peltabex.mediation.ads.loading.LoadReason;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.api.RequestBuilder;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;
import com.peltabex.mediation.push.PushNotificationManager;
import com.peltabex.mediation.util.DeviceInfo;
import com.peltabex.mediation.util.OrientationProvider;
import com.peltabex.mediation.util.StringUtil;
import com.peltabex.mediation.util.TimezoneInfo;

/**
 * ResponseHandler for making updates to fuse core sub-systems upon the
 * successful beginning of a new session.
 */
public class NewSessionHandler implements ResponseHandler {

	private final RequestBuilder mRequestBuilder;
	private final FuseSDKListener mListener;
	private final API mApi;
	private final DeviceInfo mDeviceInfo;
	private final OrientationProvider mOrientationProvider;
	private final TimezoneInfo mTimezoneInfo;
	private final Handler mHandler;
	private final FuseDebug mFuseDebug;
	private final PushNotificationManager mPushNotificationManager;
	private final AdManager mAdManager;

	public NewSessionHandler(
			RequestBuilder requestBuilder,
			FuseSDKListener listener,
			API api, DeviceInfo deviceInfo,
			OrientationProvider orientationProvider,
			TimezoneInfo timezoneInfo,
			Handler handler,
			FuseDebug fuseDebug,
			PushNotificationManager pushNotificationManager,
			AdManager adManager) {

		mRequestBuilder = requestBuilder;
		mListener = listener;
		mApi = api;
		mDeviceInfo = deviceInfo;
		mOrientationProvider = orientationProvider;
		mTimezoneInfo = timezoneInfo;
		mHandler = handler;
		mFuseDebug = fuseDebug;
		mPushNotificationManager = pushNotificationManager;
		mAdManager = adManager;
	}

	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// A null or empty session id means no new session: nothing below runs, false is returned,
		// and onPostHandle is not called.
		if (!StringUtil.isNullOrEmpty(response.sessionID)) {
			didSomething = true;
			// The session id is set before the delayed request is posted, so the ad-body request
			// made later carries the new id.
			mRequestBuilder.setSessionID(response.sessionID);
			mPushNotificationManager.onSessionStarted();
			// The flag is a Boolean that may be null; null counts as false here, and onPostHandle
			// applies the same rule.
			if (response.disableAutoload != null && response.disableAutoload) {
				mAdManager.disableAutoLoad();
			}

			// Request ad bodies after the server-provided delay, or 30 seconds by default.
			int delayMs = response.autoFetchAdsDelay != null ? response.autoFetchAdsDelay : 30 * 1000;
			// The delay is in milliseconds: a null server value gives 30,000 ms, a value of 5000
			// gives 5 seconds. Orientation, timezone and window size are read when the Runnable
			// runs, not when it is posted.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					final int orientation = mOrientationProvider.getOrientation();
					final String timezone = mTimezoneInfo.getTimezoneAbbreviation();
					final String offset = String.valueOf(mTimezoneInfo.getTimezoneOffset());
					final DeviceInfo.Rect sz = mDeviceInfo.getVisibleWindowSize();
					// The window size is passed as height, width, top, bottom, in that order.
					mApi.requestAdBodies(orientation, timezone, offset, sz.height, sz.width, sz.top, sz.bottom, mDeviceInfo.isConnectedToWifi(), null);
				}
			}, delayMs);

		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Called only after every handler's handleResponse, so other handlers have already applied
		// their parts of this response.
		mListener.sessionStartReceived();
		// We've got a new session, so activate the Fuse debug logger
		mFuseDebug.setSessionStarted();
		// Fetch ads for the "Default" zone unless autoload is disabled.
		if (response.disableAutoload == null || !response.disableAutoload) {
			// This loads the zone right away and does not depend on the delayed ad-body request
			// posted above.
			mAdManager.loadZone("Default", LoadReason.Other);
		}

	}
}
