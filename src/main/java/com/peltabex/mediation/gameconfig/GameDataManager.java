/*
 * Holds the API and game-data listener given to its constructor, plus a request id counter set to
 * zero.
 */
package com.peltabex.mediation.gameconfig;

import com.peltabex.mediation.GameDataListener;
import com.peltabex.mediation.api.API;

public class GameDataManager {
	private final API mApi;
	private final GameDataListener mListener;
	private int gameDataRequestId;

	public GameDataManager(API api, GameDataListener listener) {
		mApi = api;
		mListener = listener;
		gameDataRequestId = 0;
	}
}
