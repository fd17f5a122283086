package com.peltabex.mediation.util;

import java.util.Date;
import java.util.TimeZone;

public class TimezoneInfo {
    /**
     * For example "UTC" or "PST".
     */
    public String getTimezoneAbbreviation() {
        TimeZone zone = TimeZone.getDefault();
        return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * The offset from UTC now, in seconds.
     */
    public int getTimezoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
