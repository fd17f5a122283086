package com.peltabex.android;

/**
 * What the mediation component gives the core: the injection of its extension.
 */
public interface PeltabexMediationComponent {
    void inject(PeltabexMediationExtension extension);
}
