/*
 * Resolves a Dagger marketplace component that wraps the given Peltabex context. On creation it
 * registers the injected partner block provider with the data provider registry, and getApi
 * exposes the injected marketplace API that other extensions use to add partners. The @Inject
 * fields stay null until this instance is injected, so onCreate and getApi depend on that
 * happening first.
 */
package com.peltabex.android;

import com.peltabex.android.analytics.provider.PeltabexDataProvider;
import com.peltabex.android.marketplace.PeltabexMarketplaceApi;
import com.peltabex.android.marketplace.internal.BaseMarketplaceModule;
import com.peltabex.android.marketplace.internal.DaggerMarketplaceComponent;
import com.peltabex.android.marketplace.internal.partner.data.provider.PartnerBlockProvider;

import javax.inject.Inject;

public class PeltabexMarketplaceExtension extends PeltabexExtension<PeltabexMarketplaceComponent, PeltabexMarketplaceApi> {
    public static final String EXTENSION_NAME = "com.peltabex.extension.marketplace";

    @Inject PeltabexMarketplaceApi mMarketplaceApi;
    @Inject PartnerBlockProvider mPartnerBlockProvider;

    /**
     * Package-private, so only code in this package can create the extension.
     */
    PeltabexMarketplaceExtension() {
    }

    @Override
    protected PeltabexMarketplaceComponent onResolve(PeltabexContext peltabex) {
        return DaggerMarketplaceComponent.builder()
                .baseMarketplaceModule(new BaseMarketplaceModule(peltabex))
                .build();
    }

    @Override
    protected void onCreate(PeltabexContext context) {
        PeltabexDataProvider.register(context, mPartnerBlockProvider);
    }

    @Override
    public PeltabexMarketplaceApi getApi() {
        return mMarketplaceApi;
    }
}
