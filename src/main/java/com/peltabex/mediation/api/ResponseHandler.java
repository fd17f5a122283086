package com.peltabex.mediation.api;

/**
 * ResponseHandler interface
 */
public interface ResponseHandler {
	/**
	 * Handle the response. Returns boolean indicating if this handler wants its
	 * onPostHandle method to be called.
	 *
	 * @param response The response.
	 * @return True if this handler wants its onPostHandle method called; False otherwise.
	 */
	public boolean handleResponse(Response response);
	
	/**
	 * Method called after all handlers' handleResponse methods are called if this handler
	 * returned true from its handleResponse method.
	 *
	 * @param response The response.
	 */
	public void onPostHandle(Response response);
}
