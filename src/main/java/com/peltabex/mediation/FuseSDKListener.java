/*
 * Callbacks to the host; FuseCore hands one listener to the ad manager, push, notifications and
 * several response handlers.
 */
package com.peltabex.mediation;

import java.util.Date;

/**
 * Callbacks of the mediation library to the app.
 */
public interface FuseSDKListener {
    void sessionStartReceived();

    void gameConfigurationReceived();

    /**
     * From AdManager, error is 0 when an ad is available; otherwise it is the load or check-ad
     * error value.
     */
    void adAvailabilityResponse(boolean available, String adZone, int error);

    void adWillClose();

    void adFailedToDisplay();

    /**
     * AdManager passes the adapter id as networkID.
     */
    void adDidShow(int networkID, int mediaType);

    void adDeclined();

    void rewardedAdCompleteWithObject(RewardedInfo rewardedInfo);

    void IAPOfferAcceptedWithObject(IAPOfferInfo iapOfferInfo);

    void virtualGoodsOfferAcceptedWithObject(VGOfferInfo offer);

    void timeUpdated(Date date);

    void didReceiveGCMRegistrationToken(String newRegistrationID);

    void handleAdClickWithUrl(String url);
}
