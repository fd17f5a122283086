/*
 * Sends a batch of actions as one POST through Volley and routes the outcome. getParams turns each
 * action's params into a JSON array. parseNetworkResponse decodes and parses the body, then stamps
 * it with the batch and its round-trip time. deliverResponse hands the result to the shared
 * handlers and then to each action's listener. A network failure or a parse failure reaches every
 * listener through onActionRequestFailed.
 */
package com.peltabex.mediation.api;

import com.google.gson.Gson;
import com.mopub.volley.NetworkResponse;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.HttpHeaderParser;
import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.api.parser.ResponseParser;
import com.peltabex.mediation.log.FuseLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One POST of a batch of actions. The answer is parsed on Volley's network thread; the handlers
 * and the actions' listeners run on the delivery (main) thread.
 */
public class Request extends com.mopub.volley.Request<Response> {
    private static final String TAG = "API Request";

    private final List<Action> mActions;
    private final String mSessionID;
    private final ResponseParser mResponseParser;
    private final ResponseHandlerCollection mResponseHandlers;
    private final long mStartTime;

    public Request(String url, final List<Action> actions, String sessionID, ResponseParser responseParser,
                   ResponseHandlerCollection responseHandlers) {
        super(Method.POST, url, new com.mopub.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FuseLog.e(TAG, "Request failed: " + error);
                // A failure with no HTTP response and no parsing cause is NETWORK_ERROR. One that
                // carries a response, or that wraps a ResponseParsingException from
                // parseNetworkResponse, is BAD_RESPONSE.
                FuseError fuseError = error.networkResponse == null && !(error.getCause() instanceof ResponseParser.ResponseParsingException)
                        ? FuseError.NETWORK_ERROR : FuseError.BAD_RESPONSE;
                // All actions of the batch fail together, since they shared one POST; actions
                // without a listener are skipped.
                for (Action action : actions) {
                    if (action.listener != null) {
                        action.listener.onActionRequestFailed(fuseError);
                    }
                }
            }
        });
        mActions = actions;
        mSessionID = sessionID;
        mResponseParser = responseParser;
        mResponseHandlers = responseHandlers;
        // The clock starts at construction, so requestDuration also counts any time between
        // building the request and sending it.
        mStartTime = System.currentTimeMillis();
        setShouldCache(false);
    }

    /**
     * "actions" holds the JSON array of the actions' params; "session_id" is sent once known.
     */
    @Override
    protected Map<String, String> getParams() {
        List<Map<String, Object>> params = new ArrayList<>();
        for (Action action : mActions) {
            params.add(action.params);
        }
        Map<String, String> form = new HashMap<>();
        // A new Gson is created on each call. The array keeps the batch's order, so two actions
        // give a two-element array.
        form.put("actions", new Gson().toJson(params));
        if (mSessionID != null) {
            form.put("session_id", mSessionID);
        }
        return form;
    }

    @Override
    protected com.mopub.volley.Response<Response> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Decodes with the charset from the Content-Type header and falls back to UTF-8 when
            // none is given. An unknown charset name throws UnsupportedEncodingException.
            String body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            // The components share one XPath, which is not thread-safe, and Volley parses on
            // several network threads.
            Response response;
            synchronized (mResponseParser) {
                response = mResponseParser.parseResponse(body);
            }
            // These fields are set on the network thread, before delivery, so handlers on the main
            // thread see which actions this answer belongs to.
            response.requestActions = mActions;
            response.requestDuration = System.currentTimeMillis() - mStartTime;
            return com.mopub.volley.Response.success(response, null);
        } catch (UnsupportedEncodingException | ResponseParser.ResponseParsingException e) {
            // A VolleyError built from an exception has no networkResponse, so only the wrapped
            // cause lets the error listener class a parse failure as BAD_RESPONSE.
            return com.mopub.volley.Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(Response response) {
        // The shared handlers process the answer before any per-action listener is told of it.
        mResponseHandlers.handleResponse(response);
        for (Action action : mActions) {
            if (action.listener != null) {
                action.listener.onActionRequestCompleted(response);
            }
        }
    }
}
