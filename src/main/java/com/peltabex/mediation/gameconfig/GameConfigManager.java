/*
 * Keeps a string map of game configuration; the setter stores the caller's map itself, and the
 * getter returns that same object.
 */
package com.peltabex.mediation.gameconfig;

import java.util.HashMap;

public class GameConfigManager {
	private HashMap<String,String> gameConfig = new HashMap<>();
	
	public void setGameConfig(HashMap<String,String> gameConfigResponse){
		gameConfig = gameConfigResponse;
	}

	public HashMap<String,String> getGameConfig() {
		return gameConfig;
	}
}
