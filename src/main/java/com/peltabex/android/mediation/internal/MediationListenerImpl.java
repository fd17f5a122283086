/*
 * Receives SDK listener callbacks and routes only a few of them. Session start and session login
 * errors go to the Mediation partner, while ad availability, show, close, display-failure and
 * rewarded-completion events go to the content mediator. All other callbacks, including friends,
 * purchases, notifications, GCM tokens and time updates, are accepted and do nothing.
 */
package com.peltabex.android.mediation.internal;

import com.peltabex.android.mediation.internal.content.MediationContentMediator;
import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.IAPOfferInfo;
import com.peltabex.mediation.RewardedInfo;
import com.peltabex.mediation.VGOfferInfo;
import com.peltabex.mediation.player.Player;

import java.util.ArrayList;
import java.util.Date;

public class MediationListenerImpl implements FuseSDKListener {

    /**
     * Target for session-level events.
     */
    private Mediation mPartner;
    /**
     * Target for ad lifecycle events; argument details such as network and unit ids or reward info
     * are dropped before reaching it.
     */
    private MediationContentMediator mMediator;

    /*package*/ MediationListenerImpl(Mediation partner, MediationContentMediator mediator) {
        mPartner = partner;
        mMediator = mediator;
    }


    // Methods related to Marketplace
    @Override
    public void sessionStartReceived() {
        mPartner.onSessionStartReceived();
    }

    @Override
    public void gameConfigurationReceived() {
        // no-op
    }

    @Override
    public void virtualGoodsOfferAcceptedWithObject(VGOfferInfo vgOfferInfo) {
        // no-op
    }

    public void accountLoginComplete(int networkId, String uniqueId) {
        // no-op
    }

    public void accountLoginError(String accountName, FuseError fuseError) {
        // no-op

    }

    // TIME
    @Override
    public void timeUpdated(Date date) {
        // no-op
    }

    /**
     * Passes the error type through unchanged to the partner.
     */
    public void sessionLoginError(FuseError errorType) {
        mPartner.onSessionLoginError(errorType);
    }

    // GCM
    @Override
    public void didReceiveGCMRegistrationToken(String newRegistrationID) {
        // no-op
    }

    public void notificationWillClose() {
        // no-op
    }

    public void notificationAction(String action) {
        // no-op
    }

    // Friends
    public void friendAdded(String playerId, FuseError error) {

    }

    public void friendRemoved(String playerId, FuseError error) {

    }

    public void friendAccepted(String playerId, FuseError error) {

    }

    public void friendRejected(String playerId, FuseError error) {

    }

    public void friendsMigrated(String playerId, FuseError error) {

    }

    /**
     * Friend events, like the other empty handlers here, are accepted and dropped.
     */
    public void friendsListUpdated(ArrayList<Player> friendsList) {

    }

    public void friendsListError(FuseError error) {

    }

    // IAP
    @Override
    public void IAPOfferAcceptedWithObject(IAPOfferInfo offerInfo) {
        // no-op
    }


    public void purchaseVerification(int transactionStatus, String transactionID, String errorMessage) {
        // no-op
    }


    /**
     * Passes availability, token and placement id through unchanged; this is the only forwarded ad
     * callback that keeps its arguments.
     */
    @Override
    public void adAvailabilityResponse(boolean isAdAvailable, String adToken, int placementId) {
        mMediator.onAdAvailabilityResponse(isAdAvailable, adToken, placementId);
    }

    /**
     * A declined ad is not reported to the mediator.
     */
    @Override
    public void adDeclined() {

    }

    // IMPRESSION
    @Override
    public void adWillClose() {
        mMediator.onAdWillClose();
    }

    @Override
    public void adDidShow(int networkId, int adUnitId) {
        // The network and ad unit ids are discarded; the mediator is only told that an ad was
        // shown.
        mMediator.onAdDidShow();
    }

    @Override
    public void adFailedToDisplay() {
        mMediator.onAdFailedToDisplay();
    }

    @Override
    public void rewardedAdCompleteWithObject(RewardedInfo info) {
        // The reward details in info are not forwarded.
        mMediator.onRewardedAdCompleteWithObject();
    }

    /**
     * Clicks are not forwarded, so the URL is ignored.
     */
    @Override
    public void handleAdClickWithUrl(String url) {

    }
    // END IMPRESSION
}
