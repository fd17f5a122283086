/*
 * Holds the marketplace's partners in a list guarded by this object's lock. addPartner skips a
 * partner already present, and getPartners hands out a copy. Callers such as the partner block
 * provider can therefore iterate while partners are being added.
 */
package com.peltabex.android.marketplace.internal.partner.manager;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.peltabex.android.logger.PeltabexLogger;
import com.peltabex.android.marketplace.internal.partner.PeltabexPartner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the marketplace's partners, each once, in the order they were added.
 */
public class PartnerManager {
    private static final String TAG = PartnerManager.class.getSimpleName();

    private final SharedPreferences mDataStore;
    private final PeltabexLogger mLogger;
    private final Gson mGson;
    private final JsonParser mJsonParser;
    /**
     * Read and written only inside the synchronized methods.
     */
    private final List<PeltabexPartner> mPartners = new ArrayList<>();

    public PartnerManager(SharedPreferences dataStore, PeltabexLogger logger, Gson gson, JsonParser jsonParser) {
        mDataStore = dataStore;
        mLogger = logger;
        mGson = gson;
        mJsonParser = jsonParser;
    }

    public synchronized void addPartner(PeltabexPartner partner) {
        // contains compares by equals, so adding the same partner twice keeps one entry and logs
        // once.
        if (!mPartners.contains(partner)) {
            mPartners.add(partner);
            mLogger.d(TAG, "Partner added: " + partner.getPartnerName());
        }
    }

    public synchronized List<PeltabexPartner> getPartners() {
        // Returns a copy, so changes to the returned list do not reach the manager, and iterating
        // it needs no lock.
        return new ArrayList<>(mPartners);
    }
}
