package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;
import com.peltabex.mediation.data.APIVersion;
import com.peltabex.mediation.log.FuseLog;

/**
 * ResponseHandler for checking the Fuse API version reported by the server and notifying
 * the user if a newer version of the SDK is available for download.
 */
public class UpdateAvailableHandler implements ResponseHandler {

	private final APIVersion mCurrentVersion;

	public UpdateAvailableHandler(APIVersion currentVersion) {
		mCurrentVersion = currentVersion;
	}

	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Only a strictly newer version is logged. Equal or older versions are silent.
		if (response.latestVersion != null && response.latestVersion.compareTo(mCurrentVersion) > 0) {
			didSomething = true;
			FuseLog.public_e("FuseSDK", "A newer version of the SDK is available ("
					+ response.latestVersion.toString() + ")");
		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
