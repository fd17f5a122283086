/*
 * Hands a non-empty ad zone array from a response to the zone collection, and returns true only
 * when it did so.
 */
package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.ads.AdZoneCollection;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;

/**
 * ResponseHandler for updating fuse core with ad zone configuration info.
 */
public class AdZoneHandler implements ResponseHandler {

	private final AdZoneCollection mAdZoneCollection;

	public AdZoneHandler(AdZoneCollection adZoneCollection) {
		mAdZoneCollection = adZoneCollection;
	}
	
	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Set ad zones
		if (response.adZones != null && response.adZones.length > 0) {
			// A null or empty array leaves the zones already in the collection as they are instead
			// of clearing them.
			mAdZoneCollection.setAdZones(response.adZones);
			didSomething = true;
		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
