/*
 * Passes the messages in a response to the notification manager when there is at least one, and
 * returns true in that case.
 */
package com.peltabex.mediation.api.handlers;

import com.peltabex.mediation.api.Response;
import com.peltabex.mediation.api.ResponseHandler;
import com.peltabex.mediation.notifications.NotificationManager;

/**
 * ResponseHandler for updating fuse core with incoming notification data.
 */
public class InAppNotificationHandler implements ResponseHandler {

	private final NotificationManager mNotificationManager;

	public InAppNotificationHandler(NotificationManager notificationManager) {
		mNotificationManager = notificationManager;
	}
	
	@Override
	public boolean handleResponse(Response response) {
		boolean didSomething = false;
		// Set messages
		if (response.messages.length > 0) {
			// An empty array leaves the manager's current messages in place; the array is read
			// without a null check, so a Response must supply at least an empty array.
			mNotificationManager.setMessages(response.messages);
			didSomething = true;
		}
		return didSomething;
	}

	@Override
	public void onPostHandle(Response response) {
		// Do nothing.
	}
}
