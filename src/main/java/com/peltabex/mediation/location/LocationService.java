/*
 * Reads the last fixes cached by the GPS and network location providers and returns the newer one,
 * the only one present, or null when neither exists. Each provider is queried in its own try
 * block. A missing permission, a missing provider, or a null manager therefore only logs a debug
 * message and leaves that fix null, and the other lookup still runs.
 */
package com.peltabex.mediation.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.peltabex.mediation.log.FuseLog;

/**
 * A Collection of utilities for finding the user's location
 *
 */
public class LocationService {
	private static final String TAG = "LocationService";

	public Location getRawLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location locationGPS = null;
		try {
			locationGPS = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			FuseLog.d(TAG,
					"Failed to retrieve GPS location: access appears to be disabled.");
		} catch (IllegalArgumentException | NullPointerException e) {
			FuseLog.d(TAG,
					"Failed to retrieve GPS location: device has no GPS provider.");
		}
		Location locationNetwork = null;
		try {
			locationNetwork = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			FuseLog.d(TAG,
					"Failed to retrieve network location: access appears to be disabled.");
		} catch (IllegalArgumentException | NullPointerException e) {
			FuseLog.d(TAG,
					"Failed to retrieve network location: device has no network provider.");
		}
		Location locationRet = null;
		if (locationGPS == null && locationNetwork == null) {
			return null;
		}
		if (locationGPS != null && locationNetwork != null) {
			// A tie on timestamps goes to the network fix: with both times at 1000, 1000 > 1000 is
			// false, so locationNetwork is returned.
			locationRet = locationGPS.getTime() > locationNetwork.getTime() ? locationGPS
					: locationNetwork;
		} else if (locationGPS != null) {
			locationRet = locationGPS;
		} else {
			locationRet = locationNetwork;
		}
		return locationRet;
	}
}
