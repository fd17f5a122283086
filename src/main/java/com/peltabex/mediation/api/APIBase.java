/*
 * Batches outgoing actions by endpoint and sends each batch as one request on a Volley queue.
 * postAction first asks the ActionBlocker whether the action may go. A blocked action fails at
 * once through its listener; an allowed one gets the next id and joins its endpoint's list. A
 * flush is posted to the handler when the new action is not queueable or when five or more actions
 * are waiting across all endpoints. All access to the lists happens under this object's lock.
 */
package com.peltabex.mediation.api;

import android.content.Context;
import android.os.Handler;

import com.mopub.volley.RequestQueue;
import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.analytics.UserInfoManager;
import com.peltabex.mediation.log.FuseLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class APIBase {

	private final RequestQueue mVolleyRequestQueue;
	private final RequestBuilder requestBuilder;
	private final ActionBlocker mActionBlocker;
	Handler handler;
    /**
     * Pending actions keyed by endpoint; flush empties the lists but keeps their keys.
     */
    HashMap<Endpoint,ArrayList<Action>> endpointQueues;

    Runnable flushNextTickRunnable = new Runnable() {
		
		@Override
		public void run() {
			flush();
		}
	};
	
    /**
     * The next id to stamp. Only actions that pass the blocker use one up, so ids start at 0 and
     * rise by one.
     */
    private int actionCounter;
	
	public APIBase(final Context appContext, final RequestQueue requestQueue,  final RequestBuilder requestBuilder,Handler handler, ActionBlocker actionBlocker) {
		mVolleyRequestQueue = requestQueue;
		this.requestBuilder = requestBuilder;
		endpointQueues = new HashMap<Endpoint, ArrayList<Action>>();
		actionCounter = 0;
		this.handler = handler;
		mActionBlocker = actionBlocker;
	}

	synchronized int getNumQueuedActions() {
		int count = 0;
		for(ArrayList<Action> actionArrayList:endpointQueues.values()) {
			count += actionArrayList.size();
		}
		return count;
	}
	
	synchronized boolean queueAction(Action action) {
		ArrayList<Action> actions = endpointQueues.get(action.getEndpoint());
		if(actions == null) {
			actions = new ArrayList<Action>();
			endpointQueues.put(action.getEndpoint(), actions);
		}
		actions.add(action);
		boolean shouldFlush = false;
		// Non-Queueables should always be flushed
		if(!action.isQueueable()) {
			shouldFlush = true;
		}
		if(!shouldFlush) {
			// The count covers every endpoint, so three actions on one endpoint plus two on
			// another reach the limit of five, and both lists flush.
			if(getNumQueuedActions() >= 5) {
				shouldFlush = true;
			}
		}
		return shouldFlush;
	}
	
	synchronized void postAction(final Action action) {
		
		if(mActionBlocker.shouldBlockAction(action)) {
			FuseLog.i("Api", "Action blocked: "+action.actionType);
			if (action.listener != null) {
				action.listener.onActionRequestFailed(FuseError.BLOCKED);
			}
		} else {
			action.setActionCounter(actionCounter++);
			boolean shouldFlushQueue = queueAction(action);
			if(shouldFlushQueue) {
				FuseLog.v("API Request", "Action queue will flush");
				// The runnable can be posted several times before it runs; flush removes the extra
				// posts so that one pass sends everything.
				handler.post(flushNextTickRunnable);
			}
		}
	}
	
	private synchronized void flush() {
		handler.removeCallbacks(flushNextTickRunnable);
		for(Endpoint endpoint : endpointQueues.keySet()) {
			ArrayList<Action> actionArrayList = endpointQueues.get(endpoint);
			if(actionArrayList != null && actionArrayList.size()!=0) {
				 // The list is copied and then cleared, so the request gets its own list while
				 // later actions start a fresh batch.
				 List<Action> copy = new ArrayList<Action>(actionArrayList);
				 actionArrayList.clear();
				 for (Action a : copy) {
					 FuseLog.d("API Request", "Sending API Request: "+a);
				 }
				 Request request = requestBuilder.createRequest(endpoint, copy);
				 mVolleyRequestQueue.add(request);
			}
		}
	}

	public static class ActionBlocker {
		HashSet<ActionType> blockedActionTypes = new HashSet<ActionType>();
		private UserInfoManager userInfoManager = null;
		
		public void setActionEnabled(ActionType actionType, boolean enabled) {
			if(!enabled) {
				blockedActionTypes .add(actionType);
			} else {
				blockedActionTypes .remove(actionType);
			}
		}
		
		public boolean shouldBlockAction(Action action) {
			// Opt-out applies only to opt-outable types and only once a UserInfoManager has been
			// set; explicit disabling applies regardless.
			return 	(action.actionType.optOutable && userInfoManager!=null && userInfoManager.getOptOut()) || 
					blockedActionTypes .contains(action.actionType);
		}

		public void setUserInfoManager(UserInfoManager userInfoManager) {
			this.userInfoManager = userInfoManager;
		}
	}

	public void setActionEnabled(ActionType actionType, boolean enabled) {
		mActionBlocker.setActionEnabled(actionType, enabled);
	}

	public void setUserInfoManager(UserInfoManager userInfoManager) {
		mActionBlocker.setUserInfoManager(userInfoManager);
	}
}
