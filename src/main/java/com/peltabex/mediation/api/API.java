package com.peltabex.mediation.api;

import android.content.Context;
import android.os.Handler;

import com.mopub.volley.RequestQueue;

/**
 * Every method here builds one Action from flat key/value params and hands it to postAction, which
 * may batch it with others before sending. The same short key keeps the same meaning across
 * methods: "o" is orientation, "h" and "w" are window size, and "t" and "b" are the top and bottom
 * offsets.
 */
public class API extends APIBase {

	public API(Context context, RequestQueue requestQueue, RequestBuilder requestBuilder, Handler handler, ActionBlocker actionBlocker) {
		super(context, requestQueue, requestBuilder, handler, actionBlocker);
	}
	
	 /** Starts a user session.
	 *
	 * @param deviceBuildUser - The name of the phone user.
	 * @param deviceModel - The model of the phone.
	 * @param deviceSDKLevel - The SDK of the phone.
	 * @param deviceHardwareName - The manufacturer of the phone's hardware.
	 * @param localeCountry - The ISO Country Code.
	 * @param localeLanguage - The ISO Language Code.
	 * @param orientation - The orientation of the phone.
	 * @param timezone - Timezone string.
	 * @param timezoneOffset - The timezone offset
	 * @param windowHeight	- The height of the Android screen in density independent pixels
	 * @param windowWidth - The width of the Android screen in density independent pixels
	 * @param windowTopOffset - The top offset of the Android screen in density independent pixels
	 * @param windowBottomOffset - The bottom offset of the Android screen in density independent pixels
	 * @param isConnectedToWifi - A boolean representing if the Phone is currently connected to WiFI
	 * @param isJailbroken - Boolean representing if the device has been jailbroken
	 * @param encryptionBroken - Boolean representing if accounts are properly encrypted on the device
	 * @param latitude - The latitude of the last recorded GPS coordinate
	 * @param longitude - The longitude of the last recorded GPS coordinate
	 * @param locationAccuracy - The accuracy, in meters, of the GPS coordinate
	 * @param screenScale - The scaling factor of the devices screen in relationship to base density
	 * @param optOut - Boolean that indicates whether or not to disable targeted advertising
	 * @param networkCarrier - The ISO Country Code and MNC of the device SIM Network Operator
	 * @param gameBundleId - The current bundle ID of your app
	 * @param androidID - The OS level device ID
	 * @param listener
	 */
    public void startSession(String deviceBuildUser, String deviceModel, String deviceSDKLevel, String deviceHardwareName,
    		String localeCountry, String localeLanguage, int orientation, String timezone, String timezoneOffset, int windowHeight,
    		int windowWidth, int windowTopOffset, int windowBottomOffset, boolean isConnectedToWifi, boolean isJailbroken,
    		boolean encryptionBroken, Double latitude, Double longitude, Double locationAccuracy, double screenScale, boolean optOut,
    		String networkCarrier, String gameBundleId, String androidID, Action.ActionListener listener) {
    	// Nullable strings are left out entirely when null, so the key is absent rather than
    	// present with a null value.
    	Action.Params params = new Action.Params();
        if (deviceBuildUser != null) { params.put("name", deviceBuildUser); }
        if (deviceModel != null) { params.put("model", deviceModel); }
        if (deviceSDKLevel != null) { params.put("sysver", deviceSDKLevel); }
        if (deviceHardwareName != null) { params.put("machine", deviceHardwareName); }
        if (localeCountry != null) { params.put("country", localeCountry); }
        if (localeLanguage != null) { params.put("language", localeLanguage); }
        // Primitives go through the Params overloads and are stored as strings: 2 becomes "2" and
        // a boolean becomes "1" or "0".
        params.put("o", orientation);
        if (timezone != null) { params.put("tz", timezone); }
        if (timezoneOffset != null) { params.put("tzo", timezoneOffset); }
        params.put("h", windowHeight);
        params.put("w", windowWidth);
        params.put("t", windowTopOffset);
        params.put("b", windowBottomOffset);
        params.put("wifi", isConnectedToWifi);
        params.put("jb", isJailbroken);
        params.put("e", encryptionBroken);
        // latitude, longitude and locationAccuracy are boxed Doubles. They match the Object put
        // before any unboxing is considered, so they are stored as Double objects, not as strings
        // like the primitive values.
        if (latitude != null) { params.put("lat", latitude); }
        if (longitude != null) { params.put("lon", longitude); }
        if (locationAccuracy != null) { params.put("ha", locationAccuracy); }
        params.put("scale",  screenScale);
        params.put("opt_out", optOut);
        if (networkCarrier != null) { params.put("carrier", networkCarrier); }
        // bundle and android_id have no null check, so a null argument is stored as a null value
        // under the key.
        params.put("bundle", gameBundleId);
        params.put("android_id", androidID);
        // No timestamp is put for this action, so Action fills in the current time in
        // milliseconds.
        Action action = new Action(ActionType.SESSION_START, params, listener);
        postAction(action);
    }
    
    /**
	 * Requests an ad for a zone
	 *
	 * @param currentZoneName - Name of a prestaging zone
	 * @param neededProviders - An alternate way to describe the content/offer needed.
	 * @param orientation - The orientation of the phone.
	 * @param timezone - Timezone string.
	 * @param timezoneOffset - The timezone offset
	 * @param windowHeight	- The height of the Android screen in density independent pixels
	 * @param windowWidth - The width of the Android screen in density independent pixels
	 * @param windowTopOffset - The top offset of the Android screen in density independent pixels
	 * @param windowBottomOffset - The bottom offset of the Android screen in density independent pixels
	 * @param screenScale - The scaling factor of the devices screen in relationship to base density
	 * @param isConnectedToWifi - A boolean representing if the Phone is currently connected to WiFI
	 * @param listener
	 */
    public void getAds(String currentZoneName, String neededProviders, int orientation, String timezone, String timezoneOffset,
    		int windowHeight, int windowWidth, int windowTopOffset, int windowBottomOffset, double screenScale, boolean isConnectedToWifi,
    		Action.ActionListener listener) {
        // None of these keys is null-guarded. A null zone name, need, tz or tzo is stored as a
        // null value, unlike in startSession.
        Action.Params params = new Action.Params();
        params.put("zone_name", currentZoneName);
        params.put("need", neededProviders);
        params.put("o", orientation);
        params.put("tz", timezone);
        params.put("tzo", timezoneOffset);
        params.put("h", windowHeight);
        params.put("w", windowWidth);
        params.put("t",	windowTopOffset);
        params.put("b", windowBottomOffset);
        params.put("scale",	screenScale);
        params.put("wifi", isConnectedToWifi);
        Action action = new Action(ActionType.GET_AD, params, listener);
        postAction(action);
    }
    
    /**
	 * Requests the bodies of ads
	 *
	 * @param orientation - The orientation of the phone.
	 * @param timezone - Timezone string.
	 * @param timezoneOffset - The timezone offset
	 * @param windowHeight	- The height of the Android screen in density independent pixels
	 * @param windowWidth - The width of the Android screen in density independent pixels
	 * @param windowTopOffset - The top offset of the Android screen in density independent pixels
	 * @param windowBottomOffset - The bottom offset of the Android screen in density independent pixels
	 * @param isConnectedToWifi - A boolean representing if the Phone is currently connected to WiFI
	 * @param listener
	 */
    public void requestAdBodies(int orientation, String timezone, String timezoneOffset, int windowHeight,
    		int windowWidth, int windowTopOffset, int windowBottomOffset, boolean isConnectedToWifi,
    		Action.ActionListener listener) {
    	// These are the same display fields as getAds, without zone, need and scale. Action
    	// supplies the timestamp.
    	Action.Params params = new Action.Params();
        params.put("o", orientation);
        params.put("tz", timezone);
        params.put("tzo", timezoneOffset);
        params.put("h", windowHeight);
        params.put("w", windowWidth);
        params.put("t", windowTopOffset);
        params.put("b", windowBottomOffset);
        params.put("wifi", isConnectedToWifi);

        Action action = new Action(ActionType.REQUEST_AD_BODY, params, listener);
        postAction(action);
    }
    
    /**
	 * Sends a click event on an ad
	 *
	 * @param adapterId - Adapter ID
	 * @param adZoneId - Ad Zone ID
	 * @param timeFromAdRequestMS - Milliseconds from the time of the ad request
	 * @param assetId - Asset ID from the ad response
	 * @param campaignId - Campaign ID from the ad response
	 * @param timestamp - The time the action took place
	 * @param listener
	 */
	public void adClicked(int adapterId, int adZoneId, long timeFromAdRequestMS, Integer assetId, Integer campaignId, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        // A long divided by a float literal yields float seconds, stored as its string form: 2500
        // ms gives "2.5". A float holds integers exactly only up to 16,777,216, so millisecond
        // values beyond that lose precision.
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        
        // The boxed IDs are optional. When present they stay Integer objects, because the Object
        // put matches before unboxing.
        if (assetId != null) { params.put("asset_id", assetId); }
        if (campaignId != null) { params.put("campaign_id", campaignId); }
        // Putting timestamp before constructing the Action keeps the constructor from replacing it
        // with the current time.
        params.put("timestamp", timestamp);
        
		Action action = new Action(ActionType.NETWORK_AD_CLICK, params, listener);
        postAction(action);
	}
	
	/**
	 * Sends a video completion event
	 *
	 * @param adapterId - Adapter ID
	 * @param adZoneId - Ad Zone ID
	 * @param timeFromAdRequestMS - Milliseconds from the time of the ad request
	 * @param timestamp - The time the action took place
	 * @param listener
	 */
	public void adCompleted(int adapterId, int adZoneId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// This has the same shape as adSkipped and adClosed. Only the action type differs.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
        
		Action action = new Action(ActionType.NETWORK_AD_COMPLETE, params, listener);
        postAction(action);
	}
	
	/**
	 * Sends a video skip event
	 *
	 * @param adapterId - Adapter ID
	 * @param adZoneId - Ad Zone ID
	 * @param timeFromAdRequestMS - Milliseconds from the time of the ad request
	 * @param timestamp - The time the action took place
	 * @param listener
	 */
	public void adSkipped(int adapterId, int adZoneId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
        
		Action action = new Action(ActionType.NETWORK_VIDEO_SKIP, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sends an ad view event
	 *
	 * @param adapterId - Adapter ID
	 * @param adZoneId - Ad Zone ID
	 * @param timeFromAdRequestMS - Milliseconds from the time of the ad request
	 * @param offerId - Offer ID from the ad response
	 * @param assetId - Asset ID from the ad response
	 * @param campaignId - Campaign ID from the ad response
	 * @param timestamp - The time the action took place
	 * @param listener
	 */
	public void adDisplayed(int adapterId, int adZoneId, long timeFromAdRequestMS, Integer offerId, Integer assetId, Integer campaignId, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        
        // All three IDs are optional and each is omitted independently when null.
        if (offerId != null) { params.put("offer_id", offerId); }
        if (assetId != null) { params.put("asset_id", assetId); }
        if (campaignId != null) { params.put("campaign_id", campaignId); }
        params.put("timestamp", timestamp);
        
		Action action = new Action(ActionType.NETWORK_AD_VIEW, params, listener);
        postAction(action);
	}	
	
	
	/**
	 * Sends an ad view failed event
	 *
	 * @param adapterId - Adapter ID
	 * @param adZoneId - Ad Zone ID
	 * @param timeFromAdRequestMS - Milliseconds from the time of the ad request
	 * @param error - Error number
	 * @param timestamp - The time the action took place
	 * @param listener
	 */
	public void adDisplayFailed(int adapterId, int adZoneId, long timeFromAdRequestMS, int error, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        // error is an int code and is sent as its decimal string.
        params.put("error", error);
        params.put("timestamp", timestamp);
        
		Action action = new Action(ActionType.NETWORK_AD_VIEW_FAILED, params, listener);
        postAction(action);
	}
	
	/**
	 * This sends no ad_network key and no caller timestamp. Only the zone and elapsed seconds go
	 * out, and Action stamps the current time.
	 */
	public void checkAdSuccess(int adZoneId, long timeFromAdRequestMS, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        
		Action action = new Action(ActionType.NETWORK_CHECKAD_SUCCESS, params, listener);
        postAction(action);
	}
	
	/**
	 * This is the same as checkAdSuccess plus an int error code.
	 */
	public void checkAdFail(int adZoneId, long timeFromAdRequestMS, int error, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("error", error);
		
		Action action = new Action(ActionType.NETWORK_CHECKAD_FAIL, params, listener);
        postAction(action);
	}
	
	
	/**
	 * The adapter load events take no timestamp parameter, so each one is stamped when its Action
	 * is constructed.
	 */
	public void adapterLoadSuccess(int adapterId, int adZoneId, long timeFromAdRequestMS, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        
		Action action = new Action(ActionType.NETWORK_PROVIDER_LOADED, params, listener);
        postAction(action);
	}
	
	public void adapterLoadFail(int adapterId, int adZoneId, long timeFromAdRequestMS, int error, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("error", error);
		
		Action action = new Action(ActionType.NETWORK_PROVIDER_FAILED, params, listener);
        postAction(action);
	}
	
	
	public void adapterLoadRequested(int adapterId, int adZoneId, long timeFromAdRequestMS, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
		
		Action action = new Action(ActionType.NETWORK_AD_REQUEST, params, listener);
        postAction(action);
	}
	
	
	/**
	 * This has the same fields as adapterLoadRequested. Only the action type tells the two apart.
	 */
	public void adapterNotReadyToLoad(int adapterId, int adZoneId, long timeFromAdRequestMS, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
		
		Action action = new Action(ActionType.NETWORK_NOT_READY, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Only the adapter ID is sent. There is no zone and no elapsed time, and the timestamp is the
	 * construction time.
	 */
	public void contentExpired(int adapterId, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
		
		Action action = new Action(ActionType.CONTENT_EXPIRED, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sets up an offer view event
	 * @param adapterId
	 * @param adZoneId
	 * @param offerId
	 * @param contentId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void offerViewed(int adapterId, int adZoneId, int offerId, Integer contentId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// The offer events key the zone as "ad_zone_id", not "zone_id" as the network ad events
		// do. offerId is a required int, while contentId is optional.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("ad_zone_id", adZoneId);
        params.put("offer_id", offerId);
        if(contentId != null) {
        	params.put("content_id", contentId);
        }
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.OFFER_VIEW, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sets up an event for an offer being accepted
	 * @param adapterId
	 * @param adZoneId
	 * @param offerId
	 * @param contentId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void offerAccepted(int adapterId, int adZoneId, int offerId, Integer contentId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// This is identical to offerViewed apart from the action type.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("ad_zone_id", adZoneId);
        params.put("offer_id", offerId);
        if(contentId != null) {
        	params.put("content_id", contentId);
        }
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.OFFER_CLICK, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sets up an event for an offer being rejected
	 * @param adapterId
	 * @param adZoneId
	 * @param offerId
	 * @param contentId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void offerRejected(int adapterId, int adZoneId, int offerId, Integer contentId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// This is identical to offerViewed apart from the action type.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("ad_zone_id", adZoneId);
        params.put("offer_id", offerId);
        if(contentId != null) {
        	params.put("content_id", contentId);
        }
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.OFFER_CANCEL, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sets up a rewarded video action for the case where the user accepted the reward video
	 * @param adapterId
	 * @param adZoneId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void rewardAccepted(int adapterId, int adZoneId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// Accepted and declined differ only in the action type. Both always send adapter, zone,
		// seconds and timestamp.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REWARDED_OFFER_ACCEPTED, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Sets up a rewarded video action for the case where the user declined the reward video
	 * @param adapterId
	 * @param adZoneId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void rewardDeclined(int adapterId, int adZoneId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REWARDED_OFFER_DECLINED, params, listener);
        postAction(action);
	}
	
	
	/**
	 * VAST video progress action
	 * @param adapterId
	 * @param progress
	 * @param timestamp
	 * @param listener
	 */
	public void vastProgress(int adapterId, int progress, long timestamp, Action.ActionListener listener) {
		// The VAST events send the adapter ID under "provider", not "ad_network", and carry no
		// zone or elapsed time.
		Action.Params params = new Action.Params();
        params.put("provider", adapterId);
        params.put("progress", progress);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REGISTER_VAST_PROGRESS, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Reports a VAST error code
	 * @param adapterId
	 * @param error
	 * @param timestamp
	 * @param listener
	 */
	public void vastError(int adapterId, int error, long timestamp, Action.ActionListener listener) {
		// error is an int code and is sent as its decimal string.
		Action.Params params = new Action.Params();
        params.put("provider", adapterId);
        params.put("error", error);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REGISTER_VAST_ERROR, params, listener);
        postAction(action);
	}
	
	
	/**
	 * User has chosen to skip the Vast video
	 * @param adapterId
	 * @param timestamp
	 * @param listener
	 */
	public void vastSkip(int adapterId, long timestamp, Action.ActionListener listener) {
		// Skip and replay carry only the provider and timestamp.
		Action.Params params = new Action.Params();
        params.put("provider", adapterId);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REGISTER_VAST_SKIP, params, listener);
        postAction(action);
	}
	
	
	/**
	 * User has chosen to replay the Vast video
	 * @param adapterId
	 * @param timestamp
	 * @param listener
	 */
	public void vastReplay(int adapterId, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("provider", adapterId);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.REGISTER_VAST_REPLAY, params, listener);
        postAction(action);
	}
	
	/**
	 * User has closed the ad
	 * @param adapterId
	 * @param adZoneId
	 * @param timeFromAdRequestMS
	 * @param timestamp
	 * @param listener
	 */
	public void adClosed(int adapterId, int adZoneId, long timeFromAdRequestMS, long timestamp, Action.ActionListener listener) {
		// This has the same shape as adCompleted. Only the action type differs.
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        params.put("timestamp", timestamp);
		
		Action action = new Action(ActionType.NETWORK_AD_CLOSE, params, listener);
        postAction(action);
	}
	
	
	/**
	 * Reports an earned reward
	 * @param adapterId
	 * @param adZoneId
	 * @param timeFromAdRequestMS
	 * @param accountId
	 * @param itemId
	 * @param amount
	 * @param timestamp
	 * @param listener
	 */
	public void rewardEarned(int adapterId, int adZoneId, long timeFromAdRequestMS, String accountId, int itemId, int amount, long timestamp, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
        params.put("ad_network", adapterId);
        params.put("zone_id", adZoneId);
        params.put("seconds", timeFromAdRequestMS / 1000.0f);
        // account_id is omitted when null. item_id and amount are always sent, even when 0.
        if(accountId != null) {
        	params.put("account_id", accountId);
        }
        params.put("item_id", itemId);
        params.put("amount", amount);
        params.put("timestamp", timestamp);
        
        
        
		Action action = new Action(ActionType.REWARDED_VIDEO_COMPLETED, params, listener);
        postAction(action);	
	}
	
	
	/** Reports that a push notification was clicked
	 * @param pushNotificationID
	 * @param pushNotificationToken
	 * @param listener
	 */
	public void reportPushNotificationClicked(String pushNotificationID,
			String pushNotificationToken,
			Action.ActionListener listener) {
		
		// Neither notification_id nor token is null-checked, so a null is stored as a null value.
		Action.Params params = new Action.Params();
        params.put("notification_id", pushNotificationID);
        params.put("token", pushNotificationToken);
		
		Action action = new Action(ActionType.PUSH_NOTIFICATION_VIEW, params, listener);
        postAction(action);
		
	}
	
	/** Registers the push notification token
	 * @param pushNotificationToken
	 * @param listener
	 */
	public void registerPushNotificationToken(String pushNotificationToken,
			Action.ActionListener listener) {

		Action.Params params = new Action.Params();
		// A null token is stored as a null value under "token".
		params.put("token", pushNotificationToken);
		Action action = new Action(ActionType.TOKEN_RECEIVED, params, listener);
		postAction(action);
	}
	
	/**
	 * Here "t" holds the response duration. In the display methods the same key holds
	 * windowTopOffset. Those belong to different actions, so the two never share one params map.
	 */
	private static final String API_ACTION_ID = "a";
	private static final String API_RESPONSE_TIME_ID = "t";
	private static final String API_SERVER_TIME_ID = "st";
	
	public void reportResponseTime(int actionID, long duration, float serverProcessingTime, Action.ActionListener listener) {
		Action.Params params = new Action.Params();
		params.put(API_ACTION_ID, actionID);
		params.put(API_RESPONSE_TIME_ID, duration);
		// The float server time is stored via String.valueOf(float), so 0.25f is sent as "0.25".
		params.put(API_SERVER_TIME_ID, serverProcessingTime);
		Action action = new Action(ActionType.REGISTER_RESPONSE_TIME, params, listener);
		postAction(action);
	}
	
	/**
	 * Resumes a user's session.
	 *
	 * @param isConnectedToWifi - A boolean representing if the Phone is currently connected to WiFI
	 * @param latitude - The latitude of the last recorded GPS coordinate
	 * @param longitude - The longitude of the last recorded GPS coordinate
	 * @param locationAccuracy - The accuracy, in meters, of the GPS coordinate
	 * @param neededProviders
	 * @param listener
	 */
	public void resumeSession(boolean isConnectedToWifi, double latitude, double longitude, float locationAccuracy,String neededProviders, Action.ActionListener listener) {
		// These location values are primitives, so they go through the double and float overloads
		// and become strings. startSession instead stores boxed Double objects. All three location
		// values are always sent.
		Action.Params params = new Action.Params();
		params.put("wifi", isConnectedToWifi);
		params.put("lat", latitude);
		params.put("lon",longitude);
		params.put("ha", locationAccuracy);
		// need is not null-guarded.
		params.put("need", neededProviders);
		Action action = new Action(ActionType.RESUME_SESSION, params, listener);
		postAction(action);
	}
	
	/**
	 * Suspends a user's session.
	 *
	 * @param listener
	 */
	public void suspendSession(Action.ActionListener listener) {
		// An empty map is still sent with "action" and "timestamp" from the constructor, plus "id"
		// once the action is posted.
		Action.Params params = new Action.Params();
		Action action = new Action(ActionType.SUSPEND_SESSION, params, listener);
		postAction(action);
	}
	

}
