/*
 * Combines the base and mediation modules into a singleton-scoped component, which the mediation
 * extension builds in onResolve.
 */
package com.peltabex.android.mediation.internal;

import com.peltabex.android.PeltabexMediationComponent;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {BaseMediationModule.class, MediationModule.class})
public interface MediationComponent extends PeltabexMediationComponent {
}
