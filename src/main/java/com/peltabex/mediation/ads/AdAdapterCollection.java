/*
 * Keeps ad adapters keyed by their id and turns a zone's waterfall of provider ids into adapters,
 * in waterfall order. Adapters come from the factory or from addAdAdapter, which also makes the
 * collection each adapter's expiry listener, so an expiry reaches the collection's Listener as a
 * bare adapter id. Parameter updates are routed to adapters by id, and
 * getAdapterIdsRequiringContent reports which adapters need fresh parameters.
 */
package com.peltabex.mediation.ads;

import android.annotation.SuppressLint;

import com.peltabex.mediation.ads.util.AdAdapterFactory;
import com.peltabex.mediation.data.AdAdapterConfig;
import com.peltabex.mediation.data.AdAdapterParameters;
import com.peltabex.mediation.data.AdZone;

import java.util.ArrayList;
import java.util.HashMap;

public class AdAdapterCollection
        implements AdAdapter.ExpiryListener {

    /**
     * Keyed by AdAdapter.getID(); adding a second adapter with the same id replaces the first.
     */
    private final    HashMap<Integer,AdAdapter> mAdAdapters = new HashMap<>();
    private final    AdAdapterFactory mAdAdapterFactory;

    public interface Listener {
        void onContentExpired(int adapterId);
    }

    /**
     * Receives adapter ids whose content expired; with no listener set, expiries are dropped.
     */
    Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @SuppressLint("UseSparseArrays")
    public AdAdapterCollection(AdAdapterFactory adAdapterFactory) {
        mAdAdapterFactory = adAdapterFactory;
    }

    public void addAdAdapter(AdAdapter adAdapter) {
        // Registering first means an adapter's expiry timer reports through this collection as
        // soon as it is stored.
        adAdapter.setExpiryListener(this);
        mAdAdapters.put(adAdapter.getID(), adAdapter);
    }

    public void createAdAdapters(AdAdapterConfig[] adAdapterConfigs) {
        for (AdAdapterConfig adAdapterConfig : adAdapterConfigs) {
            AdAdapter adAdapter = mAdAdapterFactory.createAdAdapter(adAdapterConfig);
            // The factory may return null for a config, and that config is skipped without error.
            if (null != adAdapter) {
                addAdAdapter(adAdapter);
            }
        }
    }

    public AdAdapter get(int adapterId) {
        return mAdAdapters.get(adapterId);
    }

    public static class UnavailableAdAdapterException extends Exception { }

    /**
     * The result keeps the waterfall order and leaves out ids with no stored adapter, so it can be
     * shorter than the waterfall or empty.
     */
    public AdAdapter[] getAdaptersForZone(AdZone zone) {
        int[] adapterIds = zone.waterfall.getOrderedProviders();

        ArrayList<AdAdapter> adaptersSortedForZone = new ArrayList<>();
        for (int id : adapterIds) {
            AdAdapter adapter = get(id);
            if (adapter != null) {
                adaptersSortedForZone.add(adapter);
            }
        }

        return adaptersSortedForZone.toArray(new AdAdapter[adaptersSortedForZone.size()]);
    }

    /**
     * Returns the first adapter in waterfall order that reports an ad for this zone, or null when
     * none does. For waterfall [5, 2, 9] with no adapter 5 and adapter 2 unavailable, adapter 9 is
     * returned if it has an ad.
     */
    public AdAdapter getTopAvailableAdapterForZone(AdZone zone) {

        int[] adapterIds = zone.waterfall.getOrderedProviders();

        for (int id : adapterIds) {

            AdAdapter adapter = get(id);
            if (adapter == null) {
                continue;
            }

            boolean adAvailable = adapter.isAdAvailable(zone);
            if (adAvailable) {
                return adapter;
            }
        }

        return null;
    }

    /**
     * Parameters whose id has no adapter are ignored.
     */
    public void updateAdAdapterParameters(AdAdapterParameters[] adAdapterParameters) {
        for (AdAdapterParameters parameters : adAdapterParameters) {
            final AdAdapter adAdapter = get(parameters.id);
            if (adAdapter != null) {
                adAdapter.updateParameters(parameters);
            }
        }
    }

    /**
     * Order follows HashMap iteration, not any zone's waterfall.
     */
    public int[] getAdapterIdsRequiringContent() {
        ArrayList<Integer> idsOfContainersToRefresh = new ArrayList<>();
        for (AdAdapter adapter : mAdAdapters.values()) {
            if (adapter.fuseAdNeedsNewParameters()) {
                idsOfContainersToRefresh.add(adapter.getID());
            }
        }
        int [] returnArray = new int[idsOfContainersToRefresh.size()];
        for (int i = 0; i < idsOfContainersToRefresh.size(); i++) {
            returnArray[i] = idsOfContainersToRefresh.get(i);
        }
        return returnArray;
    }

    /**
     * Called from the adapter's ExpiryTimer task, which runs on the java.util.Timer background
     * thread rather than the caller's thread.
     */
    @Override
    public void onContentExpired(AdAdapter adAdapter) {
        if (mListener != null) {
            mListener.onContentExpired(adAdapter.getID());
        }
    }
}
