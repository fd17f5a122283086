/*
 * Provides Mediation and its content mediator without scoping, so each injection calls these
 * methods again and gets a new instance. The mediator is built from the context's logger and the
 * core event bus.
 */
package com.peltabex.android.mediation.internal;

import com.peltabex.android.PeltabexContext;
import com.peltabex.android.mediation.internal.content.MediationContentMediator;

import dagger.Module;
import dagger.Provides;

@Module
public final class MediationModule {
    @Provides
    public Mediation provideMediation(PeltabexContext peltabex, MediationContentMediator mediator) {
        return new Mediation(peltabex, mediator);
    }

    @Provides
    public MediationContentMediator provideMediationContentMediator(PeltabexContext peltabex) {
        return new MediationContentMediator(peltabex.getLogger(), peltabex.getCoreComponent().bus());
    }
}
