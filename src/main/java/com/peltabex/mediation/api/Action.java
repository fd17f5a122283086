/*
 * Holds one action's type, its parameters stored mostly as text, and an optional listener, and
 * fills in the action name and a default timestamp when created.
 */
package com.peltabex.mediation.api;

import com.peltabex.mediation.FuseError;

import java.util.Date;
import java.util.HashMap;

public class Action {
	public final ActionType actionType;
	public final Params params;
	public final ActionListener listener;

	
	public void setActionCounter(int actionCounter) {
		this.params.put("id", actionCounter);
	}
	
	public Action(ActionType actionType, Params params,
			ActionListener listener) {
		this.actionType = actionType;
		this.params = params;
		// This writes into the map passed in, so the caller's Params gains these keys too.
		this.params.put("action", actionType.value());
		// A timestamp the caller already set is kept; otherwise the current epoch milliseconds are
		// stored as text.
		if (params.get("timestamp") == null) {
			params.put("timestamp", new Date().getTime());
		}
		this.listener = listener;
	}
	
	/**
	 * The primitive overloads store text, so true becomes "1" and 3 becomes "3". Boxed values such
	 * as a Double resolve to HashMap's own put and are stored unchanged.
	 */
	public static class Params extends HashMap<String, Object> {
		public Object put(String key, boolean value) { return put(key, value ? "1" : "0"); }
		public Object put(String key, long value) { return put(key, String.valueOf(value)); }
		public Object put(String key, double value) { return put(key, String.valueOf(value)); }
		public Object put(String key, float value) { return put(key, String.valueOf(value)); }
		public Object put(String key, int value) { return put(key, String.valueOf(value)); }
	}
	
	public boolean isQueueable() {
		return actionType.queueable;
	}
	
	public Endpoint getEndpoint() {
		return actionType.endpoint;
	}


	public static abstract class ActionListener<E> {
		private final E object;

		public ActionListener(E obj) {
			object = obj;
		}

		public abstract void onActionRequestCompleted(E object, Response response);
		public abstract void onActionRequestFailed(E object, FuseError error);
		public final void onActionRequestCompleted(Response response) {
			onActionRequestCompleted(object, response);
		}
		public final void onActionRequestFailed(FuseError error) {
			// A null error is passed on as UNDEFINED, so subclasses never receive null through
			// this method.
			if (error == null) {
				error = FuseError.UNDEFINED;
			}
			onActionRequestFailed(object, error);
		}
	}
	

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Action{");
		sb.append("actionType=").append(actionType);
		sb.append(", params=").append(params);
		sb.append('}');
		return sb.toString();
	}
}
