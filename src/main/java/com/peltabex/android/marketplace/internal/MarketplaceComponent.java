/*
 * Assembles the four marketplace modules into one singleton-scoped Dagger component; its generated
 * builder must be given a BaseMarketplaceModule instance, because that module has no no-argument
 * constructor.
 */
package com.peltabex.android.marketplace.internal;

import com.peltabex.android.PeltabexMarketplaceComponent;
import com.peltabex.android.marketplace.internal.partner.PartnerModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {BaseMarketplaceModule.class, MarketplaceModule.class, MarketplaceApiModule.class, PartnerModule.class})
public interface MarketplaceComponent extends PeltabexMarketplaceComponent {
}
