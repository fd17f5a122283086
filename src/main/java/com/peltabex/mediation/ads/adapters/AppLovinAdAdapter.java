/*
 * Adapts the SDK's interstitial and rewarded ads to the NetworkWrapper lifecycle: loadAd
 * configures the SDK and requests an ad, SDK callbacks become the wrapper's loaded, failed,
 * displayed, clicked, completed, skipped and closed events, and displayAd hands presentation to
 * ALActivity. init registers the instance in a static id-keyed table, which is how ALActivity
 * finds it again from an intent extra, so init must run before displayAd. Flags keep the loaded
 * and clicked events from being reported more than once per ad, and adHidden clears the ad so the
 * next loadAd fetches a new one.
 */
package com.peltabex.mediation.ads.adapters;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.peltabex.mediation.ads.model.AdapterLoadError;
import com.peltabex.mediation.al.adview.AppLovinIncentivizedInterstitial;
import com.peltabex.mediation.al.sdk.AppLovinAd;
import com.peltabex.mediation.al.sdk.AppLovinAdClickListener;
import com.peltabex.mediation.al.sdk.AppLovinAdDisplayListener;
import com.peltabex.mediation.al.sdk.AppLovinAdLoadListener;
import com.peltabex.mediation.al.sdk.AppLovinAdRewardListener;
import com.peltabex.mediation.al.sdk.AppLovinAdSize;
import com.peltabex.mediation.al.sdk.AppLovinAdVideoPlaybackListener;
import com.peltabex.mediation.al.sdk.AppLovinSdk;
import com.peltabex.mediation.al.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class AppLovinAdAdapter extends NetworkWrapper implements AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
	/**
	 * Keyed by getID, matching the instance_id extra that displayAd puts into the intent.
	 */
	private static SparseArray<AppLovinAdAdapter> instances = new SparseArray<AppLovinAdAdapter>();
	protected AppLovinSdk appLovin;
	Activity lastActivity;
	private boolean hasClickBeenReported;
	/**
	 * Keeps onAdLoaded to one call per ad, even if loadAd is called again while an ad is cached;
	 * adHidden resets it.
	 */
	private boolean hasAdAvailabilityBeenReported = false, hasDisplayBeenReported = false;
	
	private boolean initialized;
	private AppLovinIncentivizedInterstitial rewardedAd;
	private AppLovinAd ad;
	/**
	 * Read from the config on each load that finds no ready ad; isRewarded also decides whether
	 * isAdAvailable and getAd look at rewardedAd or ad.
	 */
	boolean isRewarded, isVideo;
	private String placementId;

	@Override
	public void init() {
		instances.put(getID(), this);
	}
	
	@Override
	public void loadAd(Activity activity, HashMap<String, String> map) {
		lastActivity = activity;
		
		String sdkKey = map.get("applovin_sdk_key");
		placementId = map.get("applovin_placement_id");
		
		if (sdkKey == null) {
			onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR); // Incorrectly configured adapter!
		} else {
			
			// Locks on the class because the SDK key is static and shared by all instances, while
			// initialized is per instance, so each adapter fetches its SDK object once.
			synchronized(getClass()) {
				// Overwritten on every load, so the key from the most recent loadAd is the one in
				// effect.
				AppLovinSdkUtils.sdkKey = sdkKey;
				
				if (!initialized) {
					initialized = true;
					
					AppLovinSdk.initializeSdk(lastActivity);
					appLovin = AppLovinSdk.getInstance(lastActivity);
				}
			}
			
			// A cached ready ad is reported as loaded at once, if not already reported, instead of
			// requesting another.
			if (isAdAvailable()) {
				if (!hasAdAvailabilityBeenReported) {
					hasAdAvailabilityBeenReported = true;
					onAdLoaded();
				}
			} else {
				// Missing keys parse as false, which gives a non-rewarded request for a static
				// interstitial.
				isVideo = Boolean.parseBoolean(map.get("isVideo"));
				isRewarded = Boolean.parseBoolean(map.get("isRewarded"));
				
				if (isRewarded) {
					rewardedAd = AppLovinIncentivizedInterstitial.create(lastActivity);
					// This adapter is the load listener, so adReceived or failedToReceiveAd
					// follows the request.
					rewardedAd.preload(this);
				} else {
					appLovin.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
				}
			}
		}
	}

	@Override
	public String getName() {
		return "AppLovin";
	}

	@Override
	public boolean isAdAvailable() {
		if (isRewarded) {
			return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
		} else {
			return ad != null;
		}
	}

	@Override
	public void displayAd() {
		if (!isAdAvailable()) {
			onAdFailedToDisplay();
		} else {
			// ALActivity looks this adapter up by instance id and shows the ad
			Intent intent = new Intent(lastActivity, ALActivity.class);
			intent.putExtra("instance_id", getID());
			intent.putExtra("placement_id", placementId);
			lastActivity.startActivity(intent);
			// Reset on each display so the first click of every shown ad is reported.
			hasClickBeenReported = false;
		}
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		// Verify we're getting the right ad type
		if (isVideo && !appLovinAd.isVideoAd()) {
			log("Provider is video but got static ad");
			onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
		} else if (!isRewarded && !isVideo && appLovinAd.isVideoAd()) {
			// Only a request with both flags false rejects a video ad; for example isRewarded
			// false, isVideo false and a video ad give PROVIDER_ADAPTER_ERROR, while a rewarded
			// non-video request accepts either kind.
			log("Provider is not video but got video ad");
			onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
		} else {
			ad = appLovinAd;
			if (!hasAdAvailabilityBeenReported) {
				hasAdAvailabilityBeenReported = true;
				onAdLoaded();
			}
		}
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		AdapterLoadError error;
		// Clearing the ad makes isAdAvailable false on the non-rewarded path, so the next loadAd
		// requests again.
		ad = null;
		
		// Ad isn't ready, split out error codes to know why
		if (errorCode == 204) {
			error = AdapterLoadError.PROVIDER_NO_FILL;
			log("No Fill");
		} else if (errorCode == -102 || errorCode == -500) {
			error = AdapterLoadError.PROVIDER_TIMED_OUT;
			log("Error: " + errorCode);
		}  else {
			error = AdapterLoadError.PROVIDER_UNDEFINED;
			log("Error: " + errorCode);
		}

		onAdFailedToLoad(error);
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percent, boolean fullyWatched) {
		// A fully watched ad reports completion, plus the rewarded-completion event for rewarded
		// ads; anything less is reported as a skip.
		if (fullyWatched) {
			onAdCompleted();
			if (isRewarded) {
				onRewardedVideoCompleted();
			}
		} else {
			onAdSkipped();
		}
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		onAdDisplayed();
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		// Resetting both lets the next loadAd request a fresh ad and report onAdLoaded again.
		ad = null;
		hasAdAvailabilityBeenReported = false;
		onAdClosed();
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		// Only the first click per display is reported; displayAd clears the flag.
		if (!hasClickBeenReported) {
			hasClickBeenReported = true;
			onAdClicked();
		}
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
		log("No Reward - Over Quota");
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
		log("No Reward - Rejected, possibly fraudulent");
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
		log("No Reward - Validation Failed");
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		log("No Reward - User Declined");
	}

	public static AppLovinAdAdapter getInstance(int id) {
		return instances.get(id);
	}

	public Object getAd() {
		// Returns the incentivized wrapper on the rewarded path and the received ad otherwise;
		// ALActivity branches on this runtime type.
		return isRewarded? rewardedAd : ad;
	}
}
