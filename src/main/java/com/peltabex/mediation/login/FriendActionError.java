/*
 * Immutable record of a failed friend action, holding a player id, an action id and the error.
 * Equality requires all three to match, with the error compared by reference.
 */
package com.peltabex.mediation.login;

import com.peltabex.mediation.FuseError;

public class FriendActionError {
	public final String fuseId;
	public final String actionId;
	public final FuseError error;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		FriendActionError errorObj = (FriendActionError) o;
		// Unlike hashCode, this dereferences this object's ids, so a null fuseId or actionId on
		// the left side throws NullPointerException.
		return fuseId.equals(errorObj.fuseId)
				&& actionId.equals(errorObj.actionId)
				&& error == errorObj.error;
	}

	@Override
	public int hashCode() {
		// The parser may leave the ids null.
		int result = fuseId != null ? fuseId.hashCode() : 0;
		result = 31 * result + (actionId != null ? actionId.hashCode() : 0);
		result = 31 * result + error.hashCode();
		return result;
	}

	public FriendActionError(String fuseId, String actionId, FuseError error) {
		this.fuseId = fuseId;
		this.actionId = actionId;
		this.error = error;
	}
}
