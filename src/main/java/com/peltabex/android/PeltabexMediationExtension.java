/*
 * Builds a Dagger mediation component around the Peltabex context and, on creation, hands the
 * injected Mediation object to the marketplace extension as a partner. The extension exposes no
 * API of its own, hence the Void type argument.
 */
package com.peltabex.android;

import com.peltabex.android.mediation.internal.BaseMediationModule;
import com.peltabex.android.mediation.internal.DaggerMediationComponent;
import com.peltabex.android.mediation.internal.Mediation;

import javax.inject.Inject;

public class PeltabexMediationExtension extends PeltabexExtension<PeltabexMediationComponent, Void> {
    public static final String EXTENSION_NAME = "com.peltabex.extension.mediation";
    @Inject Mediation mMediation;

    PeltabexMediationExtension() {
    }
    
    @Override
    protected PeltabexMediationComponent onResolve(PeltabexContext peltabex) {
        return DaggerMediationComponent.builder()
                .baseMediationModule(new BaseMediationModule(peltabex))
                .build();
    }
    
    @Override
    protected void onCreate(PeltabexContext peltabex) {
        // If this lookup returns null, mediation is still created but is never added as a
        // marketplace partner.
        PeltabexMarketplaceExtension marketplace = (PeltabexMarketplaceExtension) peltabex.getPeltabexExtension(PeltabexMarketplaceExtension.EXTENSION_NAME);
        if (marketplace != null) {
            marketplace.getApi().addPartner(mMediation);
        }
    }
}
