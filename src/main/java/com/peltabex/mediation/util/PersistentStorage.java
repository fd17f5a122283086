package com.peltabex.mediation.util;

import android.content.SharedPreferences;

/**
 * Storage that outlives the session, over the app's SharedPreferences.
 */
public class PersistentStorage {
    private final SharedPreferences mPreferences;

    public PersistentStorage(SharedPreferences preferences) {
        mPreferences = preferences;
    }
}
