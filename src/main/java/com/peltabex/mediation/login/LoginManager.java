/*
 * Stores the API and SDK listener given at construction, plus a logged-in account that starts as
 * null.
 */
package com.peltabex.mediation.login;

import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.api.API;

public class LoginManager {
	private final API mApi;
	private final FuseSDKListener mListener;

	private Account mLoggedInAccount = null;

	public LoginManager(API api, FuseSDKListener listener) {
		mApi = api;
		mListener = listener;
	}
}
