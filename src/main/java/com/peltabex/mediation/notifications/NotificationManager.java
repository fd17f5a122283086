/*
 * Holds what notification handling needs and the current array of messages: play count, dialog
 * factory, storage, API, activity provider and listener. The package-private constructor takes any
 * dialog factory and links it back to this manager. The public constructor builds a default
 * NotificationDialogFactory, so each manager and its factory reference each other.
 */
package com.peltabex.mediation.notifications;

import com.peltabex.mediation.ActivityProvider;
import com.peltabex.mediation.FuseSDKListener;
import com.peltabex.mediation.api.API;
import com.peltabex.mediation.data.Message;
import com.peltabex.mediation.util.PersistentStorage;

public class NotificationManager {

	private final int gamePlayCount;
	private final NotificationDialogFactory dialogFactory;
	private final PersistentStorage persistentStorage;
	private final API api;
	private final ActivityProvider mActivityProvider;
	private final FuseSDKListener mListener;

    /**
     * Starts as an empty array, so the field is non-null until setMessages replaces it with the
     * caller's own array.
     */
    private Message[] messages = new Message[0];


    NotificationManager(int gamePlayCount, NotificationDialogFactory dialogFactory,
                        PersistentStorage persistentStorage, API api,
                        ActivityProvider activityProvider, FuseSDKListener listener) {
        this.gamePlayCount = gamePlayCount;
        this.dialogFactory = dialogFactory;
        this.dialogFactory.setManager(this); // give the factory a reference back to this manager.
        this.persistentStorage = persistentStorage;
        this.api = api;
        mActivityProvider=activityProvider;
        mListener = listener;
    }

    public NotificationManager(int gamePlayCount, PersistentStorage persistentStorage, API api,
                        ActivityProvider activityProvider, FuseSDKListener listener) {
        this(gamePlayCount, new NotificationDialogFactory(), persistentStorage, api, activityProvider, listener);
    }

    public void setMessages(Message[] messages) {
        this.messages = messages;
    }

    /**
     * Static nested class, so it reaches its manager only through setManager rather than through
     * an implicit outer reference.
     */
    public static class NotificationDialogFactory {
        private NotificationManager manager;

        public void setManager(NotificationManager manager) { this.manager = manager; }
    }

}
