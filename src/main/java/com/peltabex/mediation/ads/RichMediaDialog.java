/*
 * Presents a reward prompt either as an MRAID interstitial built from a script or as a native
 * dialog, and turns the user's answer into one accept-or-decline call to the subclass. display
 * picks the path: a non-null MraidConfig wins, and otherwise the DialogConfig chooses between a
 * yes/no offer and a single-button confirmation. On the MRAID path this object is its own
 * listener, so the load callback shows the interstitial and the hide and accept callbacks end in
 * onUserResponse.
 */
package com.peltabex.mediation.ads;

import android.app.Activity;

import com.peltabex.mediation.mraid.MRAIDInterstitial;
import com.peltabex.mediation.mraid.MRAIDInterstitialListener;

import java.util.Date;

public abstract class RichMediaDialog implements MRAIDInterstitialListener {

	/**
	 * Text for the native dialog; each constructor leaves the other form's fields null, and a null
	 * continueText is what selects the yes/no form.
	 */
	public static class DialogConfig {
		public final String continueText;
		public final String yesText;
		public final String noText;
		public final String message;

		public DialogConfig(String yesText, String noText, String message) {
			this.yesText = yesText;
			this.noText = noText;
			this.message = message;
			this.continueText = null;
		}

		public DialogConfig(String continueText, String message) {
			this.continueText = continueText;
			this.yesText = null;
			this.noText = null;
			this.message = message;
		}
	}

	public static class MraidConfig {
		public final String script;

		public MraidConfig(String script) {
			this.script = script;
		}
	}

	/**
	 * A non-null value makes display take the MRAID path and ignore mDialogConfig.
	 */
	final MraidConfig mMraidConfig;
	final DialogConfig mDialogConfig;
	/**
	 * Holds the factory result; while it is non-null, createAndShowRichMedia creates nothing, so
	 * repeated display calls reuse the first interstitial.
	 */
	MRAIDInterstitial mMraidInterstitial;

	private final MRaidInterstitialFactory mMraidInterstitialFactory;
	private final DialogFactory mDialogFactory;
	private Date mStartTime;

	public RichMediaDialog(MraidConfig mraidConfig, DialogConfig dialogConfig, MRaidInterstitialFactory mraidInterstitialFactory, DialogFactory dialogFactory) {
		mMraidConfig = mraidConfig;
		mDialogConfig = dialogConfig;
		mMraidInterstitialFactory = mraidInterstitialFactory;
		mDialogFactory = dialogFactory;
	}
	
	void display(Activity activity) {
		mStartTime = new Date();
		if (mMraidConfig != null) {
			createAndShowRichMedia(activity);
		} else {
			createAndShowDialog(activity);
		}
	}

	void createAndShowRichMedia(Activity activity) {
		// Guards against a second interstitial for the same object; creation only starts loading,
		// and showing waits for mraidInterstitialLoaded.
		if (mMraidConfig == null || mMraidInterstitial != null) return;
		createMraidInterstitial(activity);
	}

	void createMraidInterstitial(Activity activity) {
		if (mMraidConfig == null) return;
		mMraidInterstitial = mMraidInterstitialFactory.createInterstitial(activity, "http://www.adsdk.example", mMraidConfig.script, 0, new String[]{}, this, null);
	}
	
	void createAndShowDialog(Activity activity) {
		// Requires a non-null mDialogConfig, since it is read without a check; a null continueText
		// gives the offer dialog with yes and no buttons.
		if (mDialogConfig.continueText == null) {
			mDialogFactory.showRewardedOfferDialog(activity, mDialogConfig.message, mDialogConfig.yesText, mDialogConfig.noText, this);
		} else {
			mDialogFactory.showRewardedConfirmationDialog(activity, mDialogConfig.continueText, mDialogConfig.message, this);
		}
	}

	@Override
	public void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial) {
		// Showing happens here on the load callback rather than when the factory returns.
		mMraidInterstitial.show();
	}
	
	@Override
	public void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial) {
	}

	@Override
	public void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial) {
		// Hiding the interstitial counts as a decline.
		onUserResponse(false);
	}

	@Override
	public void mraidInterstitialAcceptPressed(MRAIDInterstitial mraidInterstitial) {
		onUserResponse(true);
	}

	@Override
	public void mraidInterstitialReplayVideoPressed(MRAIDInterstitial mraidInterstitial) {
	}

	/**
	 * Receives true on an accept press and false on hide from the MRAID path.
	 */
	protected abstract void onUserResponse(boolean accepted);
}
