package com.peltabex.mediation.data;

import java.util.HashMap;

/**
 * An offer linked to a zone; type is its kind (51 is an in-app purchase offer).
 */
public class Offer {
    public int adZoneID;
    public int type;

    public static Offer createFromValues(HashMap<String, String> values) {
        Offer offer = new Offer();
        offer.adZoneID = Integer.parseInt(values.get("zone_id"));
        offer.type = Integer.parseInt(values.get("t"));
        return offer;
    }
}
