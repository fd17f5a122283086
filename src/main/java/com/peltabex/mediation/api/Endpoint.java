package com.peltabex.mediation.api;

/**
 * The server paths actions are sent to; name is the key of the endpoint in the DNS entries.
 */
public enum Endpoint {
    SESSION("session"),
    EVENTS("events");

    public final String name;

    Endpoint(String name) {
        this.name = name;
    }
}
