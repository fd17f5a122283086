/*
 * Supplies the context given at construction to the mediation graph; the binding is unscoped, but
 * every call returns the same stored instance.
 */
package com.peltabex.android.mediation.internal;

import com.peltabex.android.PeltabexContext;

import dagger.Module;
import dagger.Provides;

@Module
public final class BaseMediationModule {
    private final PeltabexContext mPeltabex;

    public BaseMediationModule(PeltabexContext peltabex) {
        mPeltabex = peltabex;
    }

    @Provides
    public PeltabexContext providePeltabexContext() {
        return mPeltabex;
    }
}
