/*
 * Binds the public marketplace API to a Marketplace that wraps the partner manager; being
 * singleton-scoped, every injection within one component gets the same instance.
 */
package com.peltabex.android.marketplace.internal;

import com.peltabex.android.marketplace.PeltabexMarketplaceApi;
import com.peltabex.android.marketplace.internal.partner.manager.PartnerManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public final class MarketplaceApiModule {

    @Provides
    @Singleton
    PeltabexMarketplaceApi provideMarketplaceApi(PartnerManager partnerManager) {
        return new Marketplace(partnerManager);
    }

}
