package com.peltabex.mediation.data;

import java.util.HashMap;

/**
 * The ad body one adapter gets from the server: its values, beacon urls and end card.
 */
public class AdAdapterParameters {
    public final int id;
    public final HashMap<String, String> values;
    public final HashMap<String, String> beacons;
    public final HashMap<String, String> endCard;

    private AdAdapterParameters(HashMap<String, String> values, HashMap<String, String> beacons, HashMap<String, String> endCard) {
        this.id = Integer.parseInt(values.get("id"));
        this.values = values;
        this.beacons = beacons;
        this.endCard = endCard;
    }

    public static AdAdapterParameters createFromValues(HashMap<String, String> values, HashMap<String, String> beacons, HashMap<String, String> endCard) {
        return new AdAdapterParameters(values, beacons, endCard);
    }
}
