/*
 * Feeds the context given at construction into the marketplace graph as a singleton binding, which
 * other providers, such as those in the partner module, take as a parameter.
 */
package com.peltabex.android.marketplace.internal;

import com.peltabex.android.PeltabexContext;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public final class BaseMarketplaceModule {
    private final PeltabexContext mPeltabex;

    public BaseMarketplaceModule(PeltabexContext peltabex) {
        mPeltabex = peltabex;
    }

    @Provides
    @Singleton
    PeltabexContext providePeltabexContext() {
        return mPeltabex;
    }
}
