package com.peltabex.mediation.ads.adapters;

import java.util.HashMap;

/**
 * A network serving the mediation server's own ad content. Its content can expire or be consumed,
 * and it checks whether the parameters it was given can still make an ad.
 */
public abstract class NetworkWrapperFuseInternal extends NetworkWrapper {

    public abstract boolean verifyParameters(HashMap<String, String> parameters);
}
