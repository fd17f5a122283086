package com.peltabex.mediation;

/**
 * A virtual goods offer the user accepted.
 */
public class VGOfferInfo {
}
