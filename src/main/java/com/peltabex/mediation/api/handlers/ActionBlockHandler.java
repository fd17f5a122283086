package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.api.API;
import com.peltabex.mediation.api.ActionType;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;

/**
 * ResponseHandler for updating fuse core with the state (enabled/disabled) for all
 * known actions.
 */
public class ActionBlockHandler implements ResponseHandler {

	private final API mApi;

	public ActionBlockHandler(API api) {
		mApi = api;
	}
	
	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Update the enabled state for any actions
		if (response.actions != null) {
			for (Integer action : response.actions.keySet()) {
				boolean enabled = response.actions.get(action);
				// Every key is forwarded, including keys whose enabled flag is false.
				mApi.setActionEnabled(ActionType.fromValue(action), enabled);
			}
			// True whenever an actions map is present, even an empty one.
			didSomething = true;
		}
		return didSomething;
	}
	
	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
