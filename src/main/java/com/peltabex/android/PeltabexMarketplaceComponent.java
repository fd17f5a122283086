package com.peltabex.android;

/**
 * What the marketplace component gives the core: the injection of its extension.
 */
public interface PeltabexMarketplaceComponent {
    void inject(PeltabexMarketplaceExtension extension);
}
