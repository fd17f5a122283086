/*
 * Stores a non-empty game config from a response and then tells the SDK listener. Because
 * ResponseHandlerCollection calls onPostHandle only after every handler has run, and only when
 * handleResponse returned true, the listener is notified once all handlers have run and only when
 * a config was stored.
 */
package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;
import com.peltabex.mediation.gameconfig.GameConfigManager;

/**
 * ResponseHandler for updating fuse core with game configuration data received from
 * fuse services.
 */
public class GameConfigHandler implements ResponseHandler {

	private final GameConfigManager mGameConfigManager;
	private final FuseSDKListener mListener;

	public GameConfigHandler(GameConfigManager gameConfigManager, FuseSDKListener listener) {
		mGameConfigManager = gameConfigManager;
		mListener = listener;
	}
	
	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Store game configuration
		if (response.gameConfig != null && response.gameConfig.size() > 0) {
			mGameConfigManager.setGameConfig(response.gameConfig);
			didSomething = true;
		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Notify the developer
		mListener.gameConfigurationReceived();
	}
}
