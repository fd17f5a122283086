package com.peltabex.mediation.data;

import com.peltabex.mediation.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;

/**
 * An ad zone of the session's zone config, with its waterfall of adapter ids and the reward or
 * offers the response links to it.
 */
public class AdZone {
    public int id;
    public String name;
    public boolean enabled;
    public int frequency;
    public Waterfall waterfall;
    public Reward rewardedObject;
    public Offer IAPOfferObject;
    public Offer virtualGoodsOfferObject;

    /**
     * The adapter ids of a zone in the order they are tried, from a list such as "3,1,2".
     */
    public static class Waterfall {
        private final int[] mOrderedProviders;

        public Waterfall(String providers) {
            String[] ids = StringUtil.isNullOrEmpty(providers) ? new String[0] : providers.split(",");
            mOrderedProviders = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                mOrderedProviders[i] = Integer.parseInt(ids[i].trim());
            }
        }

        public int[] getOrderedProviders() {
            return mOrderedProviders;
        }

        @Override
        public String toString() {
            return "Waterfall" + Arrays.toString(mOrderedProviders);
        }
    }

    /**
     * From the zone attributes id, name, enabled ("1" is enabled), freq and waterfall.
     */
    public static AdZone createFromValues(HashMap<String, String> values) {
        AdZone zone = new AdZone();
        zone.id = Integer.parseInt(values.get("id"));
        zone.name = values.get("name");
        zone.enabled = "1".equals(values.get("enabled"));
        zone.frequency = Integer.parseInt(values.get("freq"));
        zone.waterfall = new Waterfall(values.get("waterfall"));
        return zone;
    }
}
