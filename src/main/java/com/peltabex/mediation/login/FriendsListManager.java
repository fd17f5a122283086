/*
 * Keeps the API and SDK listener it is constructed with in final fields and offers no methods.
 */
package com.peltabex.mediation.login;

import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.api.API;

public class FriendsListManager {
	private final API mApi;
	private final FuseSDKListener mListener;

	public FriendsListManager(API api, FuseSDKListener listener) {
		mApi = api;
		mListener = listener;
	}

}
