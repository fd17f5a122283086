package com.peltabex.mediation.api;

import com.peltabex.mediation.api.parser.ResponseParser;

import java.util.HashMap;
import java.util.List;

/**
 * Builds the request for a batch of actions: the endpoint's current url, the session id once
 * the session started, and the parser and handlers that take the answer.
 */
public class RequestBuilder {
    private final HashMap<Endpoint, String> mEndpointUrls = new HashMap<>();
    private final ResponseParser mResponseParser;
    private final ResponseHandlerCollection mResponseHandlers;
    private String mSessionID;

    /**
     * Each endpoint starts at baseUrl + "/" + its name.
     */
    public RequestBuilder(String baseUrl, ResponseParser responseParser, ResponseHandlerCollection responseHandlers) {
        for (Endpoint endpoint : Endpoint.values()) {
            mEndpointUrls.put(endpoint, baseUrl + "/" + endpoint.name);
        }
        mResponseParser = responseParser;
        mResponseHandlers = responseHandlers;
    }

    public void setEndpointUrl(Endpoint endpoint, String url) {
        mEndpointUrls.put(endpoint, url);
    }

    public void setSessionID(String sessionID) {
        mSessionID = sessionID;
    }

    public Request createRequest(Endpoint endpoint, List<Action> actions) {
        return new Request(mEndpointUrls.get(endpoint), actions, mSessionID, mResponseParser, mResponseHandlers);
    }
}
