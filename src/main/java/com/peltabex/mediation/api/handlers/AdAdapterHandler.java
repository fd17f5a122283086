/*
 * Applies the ad provider settings in a session response: an optional global timeout goes to the
 * ad loader, and non-empty adapter configs and parameters go to the adapter collection. Only the
 * adapter updates count as handling the response, and post-handling does nothing.
 */
package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.ads.AdAdapterCollection;
import com.peltabex.mediation.ads.loading.AdLoader;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;

/**
 * ResponseHandler for configuring ad adapters from session response data.
 */
public class AdAdapterHandler implements ResponseHandler {

	private final AdAdapterCollection mAdAdapterCollection;
	private final AdLoader mAdLoader;

	public AdAdapterHandler(AdAdapterCollection adAdapterCollection, AdLoader adLoader) {
		mAdAdapterCollection = adAdapterCollection;
		mAdLoader = adLoader;
	}
	
	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// The timeout is applied whenever it is present but does not by itself make this method
		// return true.
		if (response.globalProviderTimeout != null) {
            mAdLoader.setGlobalTimeout(response.globalProviderTimeout);
        }
        // Empty arrays are treated the same as null, so an empty config list never clears existing
        // adapters.
        if (response.adAdapterConfigs != null && response.adAdapterConfigs.length > 0) {
            mAdAdapterCollection.createAdAdapters(response.adAdapterConfigs);
            didSomething = true;
        }
        if (response.adAdapterParameters != null && response.adAdapterParameters.length > 0) {
            mAdAdapterCollection.updateAdAdapterParameters(response.adAdapterParameters);
            didSomething = true;
        }
        return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
