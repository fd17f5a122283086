/*
 * Answers each listener callback it declares with an empty body and ignores every argument. An
 * instance can be passed wherever a FuseSDKListener is required, and a subclass can override just
 * the callbacks it needs.
 */
package com.peltabex.mediation.listener;

import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.IAPOfferInfo;
import com.peltabex.mediation.RewardedInfo;
import com.peltabex.mediation.VGOfferInfo;

import java.util.Date;

public class FuseSDKListenerStub implements FuseSDKListener {

	@Override
	public void sessionStartReceived() {}

	@Override
	public void gameConfigurationReceived() {}

	@Override
	public void adAvailabilityResponse(boolean available, String adZone, int error) {}

	@Override
	public void adWillClose() {}

	@Override
	public void adFailedToDisplay() {}

	@Override
	public void adDidShow(int networkID, int mediaType) {}

	@Override
	public void adDeclined() {}

	@Override
	public void rewardedAdCompleteWithObject(RewardedInfo rewardedInfo) {}

	@Override
	public void IAPOfferAcceptedWithObject(IAPOfferInfo iapOfferInfo) {}

	@Override
	public void virtualGoodsOfferAcceptedWithObject(VGOfferInfo offer) {}

	@Override
	public void timeUpdated(Date date) {}

	/**
	 * Receiving a token here does nothing, though PushNotificationManager has already sent it to
	 * the API before calling this.
	 */
	@Override
	public void didReceiveGCMRegistrationToken(String newRegistrationID) {}

	@Override
	public void handleAdClickWithUrl(String url) {}
}
