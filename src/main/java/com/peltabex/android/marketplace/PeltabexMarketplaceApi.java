/*
 * Lets the host add a partner to the marketplace, where it is listed with its current state.
 */
package com.peltabex.android.marketplace;

import com.peltabex.android.marketplace.internal.partner.PeltabexPartner;

/**
 * The marketplace's public API.
 */
public interface PeltabexMarketplaceApi {
    void addPartner(PeltabexPartner peltabexPartner);
}
