package com.peltabex.mediation;

/**
 * An in-app purchase offer the user accepted.
 */
public class IAPOfferInfo {
}
