/*
 * Provides a partner manager built from the context's data store, logger, and core component Gson
 * and JSON parser. It also provides a partner block provider that is built on that same manager.
 */
package com.peltabex.android.marketplace.internal.partner;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.marketplace.internal.partner.data.provider.PartnerBlockProvider;
import com.peltabex.android.marketplace.internal.partner.manager.PartnerManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class PartnerModule {

    @Singleton
    @Provides
    public PartnerManager providesPartnerManager(PeltabexContext peltabex) {
        return new PartnerManager(peltabex.getDataStore(), peltabex.getLogger(), peltabex.getCoreComponent().gson(), peltabex.getCoreComponent().jsonParser());
    }

    /**
     * Because both bindings are singletons, this provider and the marketplace API receive the same
     * PartnerManager instance within a component.
     */
    @Singleton
    @Provides
    public PartnerBlockProvider providePartnerBlockProvider(PeltabexContext peltabex, PartnerManager partnerManager) {
        return new PartnerBlockProvider(partnerManager, peltabex.getCoreComponent().gson());
    }

}
