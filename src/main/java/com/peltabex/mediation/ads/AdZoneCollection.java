/*
 * Holds the ad zones by lower-cased name and resolves a requested zone, falling back to the zone
 * named default. setAdZones fills a new map first and swaps it in with one assignment, rather than
 * changing the current map in place.
 */
package com.peltabex.mediation.ads;

import com.peltabex.mediation.data.AdZone;
import com.peltabex.mediation.log.FuseLog;

import java.util.HashMap;

public class AdZoneCollection {
    private HashMap<String, AdZone> mAdZones = new HashMap<String, AdZone>();

    public void setAdZones(final AdZone[] adZones) {
        final HashMap<String, AdZone> newAdZones = new HashMap<String, AdZone>(adZones.length);
        FuseLog.v(AdZoneCollection.class.getSimpleName(), "Got Ad Zones:");
        for (AdZone zone : adZones) {
            FuseLog.v(AdZoneCollection.class.getSimpleName(),
                    zone.name + ": " +
                            zone.waterfall.toString() + " Rewarded: " +
                            (zone.rewardedObject != null));
            // Names that differ only in case collide, and the later zone replaces the earlier one.
            newAdZones.put(zone.name.toLowerCase(), zone);
        }
        this.mAdZones = newAdZones;
    }

    public AdZone get(final String adZoneName) throws IllegalStateException {
        // A null name is treated as default, so get(null) returns the default zone or throws.
        final String name = adZoneName == null
                ? "default"
                : adZoneName;
        AdZone zone = mAdZones.get(name.toLowerCase());
        if (zone == null) {
            zone = mAdZones.get("default");
        }
        if (zone == null) {
            throw new IllegalStateException("There is no " +
                    name +
                    " zone and no default to fall back to");
        }
        return zone;
    }

    public HashMap<String, AdZone> getAll() {
        // Returns the live map, not a copy.
        return this.mAdZones;
    }

}
