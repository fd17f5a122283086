package com.peltabex.android.marketplace.internal.partner;

/**
 * A partner of the marketplace, listed in the partner block with its current state.
 */
public interface PeltabexPartner {
    String getPartnerName();

    String getPartnerState();
}
