package com.peltabex.mediation.api;

import com.peltabex.mediation.log.FuseLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Collection of ResponseHandlers - allows calling handleResponse on all handlers sequentially. If
 * a handler's handleResponse method returns true, its onPostHandle method will be called after all
 * handlers have called their handleResponse methods.
 */
public class ResponseHandlerCollection {
	private final List<ResponseHandler> handlers = new ArrayList<ResponseHandler>();

	/**
	 * Handlers run in the order they are added. Adding the same handler twice makes it run twice.
	 */
	public void addHandlers(ResponseHandler... handlers) {
		Collections.addAll(this.handlers, handlers);
	}

	/**
	 * Call the handleResponse method of all handlers in this collection sequentially. If one of the
	 * handler's handleResponse method returns true, its onPostHandle method will be called after all
	 * handlers have called their handleResponse methods.
	 *
	 * @param response The response.
	 */
	public void handleResponse(Response response) {
		final long start = new Date().getTime();
		FuseLog.v("ResponseHandlerCollection", "Handling response");
		// onPostHandle runs only after every handler's handleResponse. A post-handler therefore
		// sees all state changes made by the other handlers for this response. An exception thrown
		// by any handler stops the rest.
		final List<ResponseHandler> toPostHandle = new ArrayList<ResponseHandler>();
		for (ResponseHandler handler : handlers) {
			final boolean wantsPostHandle = handler.handleResponse(response);
			if (wantsPostHandle) {
				toPostHandle.add(handler);
			}
		}
		for (ResponseHandler handler : toPostHandle) {
			handler.onPostHandle(response);
		}
		final long stop = new Date().getTime();
		FuseLog.v("ResponseHandlerCollection", "Response handled in " + (stop - start) + "ms");
	}
}
