package com.peltabex.android;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import rx.subjects.PublishSubject;

/**
 * The objects the core shares with every extension.
 */
public class PeltabexCoreComponent {
    private final Gson mGson = new Gson();
    private final JsonParser mJsonParser = new JsonParser();
    private final PublishSubject<Object> mBus = PublishSubject.create();

    public Gson gson() {
        return mGson;
    }

    public JsonParser jsonParser() {
        return mJsonParser;
    }

    /**
     * The event bus: extensions post events on it and the app subscribes to it.
     */
    public PublishSubject<Object> bus() {
        return mBus;
    }
}
