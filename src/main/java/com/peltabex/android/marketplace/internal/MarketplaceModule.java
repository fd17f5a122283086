/*
 * An empty Dagger module that contributes no bindings to the marketplace component.
 */
package com.peltabex.android.marketplace.internal;

import dagger.Module;

@Module
public final class MarketplaceModule {


}
