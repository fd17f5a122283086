package com.peltabex.mediation.data;

import java.util.HashMap;

/**
 * One ad provider of the session's ad_providers: its network, timeouts (ms), kind of ad, and the
 * network's ids (such as its sdk key).
 */
public class AdAdapterConfig {
    public final int id;
    public final String networkName;
    public final int showAdTimeout;
    public final int preloadAdTimeout;
    public final int otherLoadingTimeout;
    public final int mediaType;
    public final boolean isRewarded;
    public final boolean isVideo;
    private final HashMap<String, String> mIds;

    private AdAdapterConfig(HashMap<String, String> attrs, HashMap<String, String> ids) {
        id = Integer.parseInt(attrs.get("id"));
        networkName = attrs.get("name");
        showAdTimeout = intValue(attrs.get("show_to"));
        preloadAdTimeout = intValue(attrs.get("preload_to"));
        otherLoadingTimeout = intValue(attrs.get("other_to"));
        mediaType = intValue(attrs.get("media_type"));
        isRewarded = "1".equals(attrs.get("rewarded"));
        isVideo = "1".equals(attrs.get("video"));
        mIds = ids;
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    private static int intValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static AdAdapterConfig createFromValues(HashMap<String, String> attrs, HashMap<String, String> ids) {
        return new AdAdapterConfig(attrs, ids);
    }

    /**
     * The network's ids plus "isVideo" and "isRewarded" as "true" or "false"; a new map each call.
     */
    public HashMap<String, String> getNetworkParams() {
        HashMap<String, String> params = new HashMap<>(mIds);
        params.put("isVideo", String.valueOf(isVideo));
        params.put("isRewarded", String.valueOf(isRewarded));
        return params;
    }
}
