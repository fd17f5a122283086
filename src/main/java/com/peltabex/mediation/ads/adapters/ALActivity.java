/*
 * Hosts the full-screen display of an ad held by an adapter registered under an instance id, and
 * forwards each SDK callback back to that adapter. onCreate resolves the adapter and its ad from
 * the launching intent's extras and finishes at once if either is missing or a rewarded ad is not
 * ready. onResume then shows the ad a single time, and the activity finishes itself when the ad is
 * hidden, so its lifetime spans one ad display.
 */
package com.peltabex.mediation.ads.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.peltabex.mediation.al.adview.AppLovinIncentivizedInterstitial;
import com.peltabex.mediation.al.adview.AppLovinInterstitialAd;
import com.peltabex.mediation.al.adview.AppLovinInterstitialAdDialog;
import com.peltabex.mediation.al.sdk.AppLovinAd;
import com.peltabex.mediation.al.sdk.AppLovinAdClickListener;
import com.peltabex.mediation.al.sdk.AppLovinAdDisplayListener;
import com.peltabex.mediation.al.sdk.AppLovinAdRewardListener;
import com.peltabex.mediation.al.sdk.AppLovinAdVideoPlaybackListener;
import com.peltabex.mediation.log.FuseLog;

import java.util.Map;

/**
 * Shows the ad of an AppLovinAdAdapter instance and forwards the AppLovin
 * callbacks back to that adapter.
 */
public class ALActivity extends Activity implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
	/**
	 * Set after the first onResume so that later resumes do not show the ad again.
	 */
	private boolean hasDisplayedAd;
	private AppLovinAdAdapter provider;
	private Object genericAd;
	private String placementId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// transparent window background behind the ad
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent; the lookup then finds nothing unless an adapter
		// was registered under -1.
		int instanceId = intent.getIntExtra("instance_id", -1);
		// May be null, in which case displayAd uses the show overloads without a placement.
		placementId = intent.getStringExtra("placement_id");
		provider = AppLovinAdAdapter.getInstance(instanceId);

		if (provider == null) {
			FuseLog.e("ALActivity", "AppLovin ad provider instance not available, aborting");
			finish();
		} else {
			genericAd = provider.getAd();
			// A rewarded incentivized ad must also report ready; any other ad only needs to be
			// present.
			if ((genericAd == null) || (provider.isRewarded && genericAd instanceof AppLovinIncentivizedInterstitial && !((AppLovinIncentivizedInterstitial)genericAd).isAdReadyToDisplay())) {
				FuseLog.e("ALActivity", "Ad not available, aborting");
				// Finishing inside onCreate skips onResume, so displayAd never runs with a null
				// provider or ad.
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!hasDisplayedAd) {
			displayAd();
			hasDisplayedAd = true;
		}
	}

	public void displayAd() {
		// Rewarded ads show through the incentivized interstitial, with this activity as context
		// and as every listener argument; a plain ad shows through an interstitial dialog, and any
		// other object type shows nothing.
		if (provider.isRewarded && genericAd instanceof AppLovinIncentivizedInterstitial) {
			AppLovinIncentivizedInterstitial rewardedAd = (AppLovinIncentivizedInterstitial)genericAd;
			if (placementId != null) {
				rewardedAd.show(this, placementId, this, this, this, this);
			} else {
				rewardedAd.show(this, this, this, this, this);
			}
		} else if (genericAd instanceof AppLovinAd) {
			AppLovinAd ad = (AppLovinAd)genericAd;
			// The dialog is built from the adapter's SDK instance, which the adapter only creates
			// inside loadAd, so loadAd must have run first.
			AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(provider.appLovin, this);
			
			// No reward listener is set on this path, so reward callbacks only arrive for rewarded
			// ads.
			adDialog.setAdClickListener(this);
			adDialog.setAdDisplayListener(this);
			adDialog.setAdVideoPlaybackListener(this);
			
			if (placementId != null) {
				adDialog.showAndRender(ad, placementId);
			} else {
				adDialog.showAndRender(ad);
			}
		}
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		provider.adClicked(appLovinAd);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		provider.adDisplayed(appLovinAd);
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		provider.adHidden(appLovinAd);
		// The adapter is told first so it can clear its ad; the check avoids a second finish if
		// the activity is already finishing.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
		provider.userRewardVerified(appLovinAd, map);
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map map) {
		provider.userOverQuota(appLovinAd, map);
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
		provider.userRewardRejected(appLovinAd, map);
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
		provider.validationRequestFailed(appLovinAd, i);
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		provider.userDeclinedToViewAd(appLovinAd);
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		provider.videoPlaybackBegan(appLovinAd);
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
		provider.videoPlaybackEnded(appLovinAd, percentViewed, fullyWatched);
	}
}
