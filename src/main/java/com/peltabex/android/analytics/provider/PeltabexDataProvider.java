package com.peltabex.android.analytics.provider;

import com.google.gson.JsonElement;
import com.peltabex.android.PeltabexContext;

/**
 * Gives one named block of JSON data about the SDK.
 */
public abstract class PeltabexDataProvider {
    public abstract String getBlockName();

    public abstract JsonElement getBlock();

    /**
     * Keeps the provider in the context.
     */
    public static void register(PeltabexContext peltabex, PeltabexDataProvider provider) {
        peltabex.getDataProviders().add(provider);
    }
}
