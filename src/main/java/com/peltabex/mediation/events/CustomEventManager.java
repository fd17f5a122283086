/*
 * Holds an API reference passed in at construction and has no other members.
 */
package com.peltabex.mediation.events;

import com.peltabex.mediation.api.API;

public class CustomEventManager {
	private final API mApi;

	public CustomEventManager(API api) {
		mApi = api;
	}
}
