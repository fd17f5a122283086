package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.api.Endpoint;
import com.peltabex.mediation.api.RequestBuilder;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;

/**
 * ResponseHandler for updating fuse core with the base urls to services from
 * various endpoints.
 */
public class DNSHandler implements ResponseHandler {

	private final RequestBuilder mRequestBuilder;

	public DNSHandler(RequestBuilder requestBuilder) {
		mRequestBuilder = requestBuilder;
	}

	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Update the url for every endpoint present in the DNS entries
		if (response.dnsEntries != null) {
			// Only names of known endpoints are looked up, so unknown keys are ignored. Endpoints
			// with no entry keep their current URL.
			for (Endpoint endpoint : Endpoint.values()) {
				final String url = response.dnsEntries.get(endpoint.name);
				if (url != null) {
					mRequestBuilder.setEndpointUrl(endpoint, url);
				}
			}
			didSomething = true;
		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
