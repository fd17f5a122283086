package com.peltabex.mediation.ads.adapters;

import android.app.Activity;

import com.peltabex.mediation.data.Offer;

import java.util.HashMap;

/**
 * A network whose ads are built from the zone's in-app purchase and virtual goods offers.
 */
public abstract class OfferBasedNetworkWrapper extends NetworkWrapperFuseInternal {

    public abstract void loadAd(Activity activity, HashMap<String, String> parameters, Offer iapOffer, Offer virtualGoodsOffer);

    public abstract boolean isAdAvailable(Offer iapOffer, Offer virtualGoodsOffer);
}
