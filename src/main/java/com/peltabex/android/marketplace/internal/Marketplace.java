/*
 * Implements the public marketplace API by forwarding each added partner to the partner manager;
 * it holds no state beyond that manager.
 */
package com.peltabex.android.marketplace.internal;

import com.peltabex.android.marketplace.PeltabexMarketplaceApi;
import com.peltabex.android.marketplace.internal.partner.PeltabexPartner;
import com.peltabex.android.marketplace.internal.partner.manager.PartnerManager;

class Marketplace implements PeltabexMarketplaceApi {

    private PartnerManager mPartnerManager;

    public Marketplace(PartnerManager partnerManager) {
        mPartnerManager = partnerManager;
    }

    @Override
    public void addPartner(PeltabexPartner peltabexPartner) {
        mPartnerManager.addPartner(peltabexPartner);
    }

}
