/*
 * Builds the partners block anew on each call from a copy of the manager's partner list. It
 * therefore shows partners added and states changed since the last call.
 */
package com.peltabex.android.marketplace.internal.partner.data.provider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.peltabex.android.analytics.provider.PeltabexDataProvider;
import com.peltabex.android.marketplace.internal.partner.PeltabexPartner;
import com.peltabex.android.marketplace.internal.partner.manager.PartnerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "partners" block: each partner of the manager with its state, read when the block is asked
 * for.
 */
public class PartnerBlockProvider extends PeltabexDataProvider {
    private final PartnerManager mPartnerManager;
    private final Gson mGson;

    public PartnerBlockProvider(PartnerManager partnerManager, Gson gson) {
        mPartnerManager = partnerManager;
        mGson = gson;
    }

    @Override
    public String getBlockName() {
        return "partners";
    }

    @Override
    public JsonElement getBlock() {
        List<Map<String, String>> partners = new ArrayList<>();
        // An empty manager gives an empty JSON array.
        for (PeltabexPartner partner : mPartnerManager.getPartners()) {
            // LinkedHashMap keeps the name key before the state key in each object.
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("name", partner.getPartnerName());
            entry.put("state", partner.getPartnerState());
            partners.add(entry);
        }
        // Serializes with the shared Gson; for example, one partner gives
        // [{"name":"mediation","state":"session_started"}].
        return mGson.toJsonTree(partners);
    }
}
