/*
 * Holds one player account as public mutable fields: its ids, type, alias, error code and friend
 * list. The constructor sets alias and friendActionFuseId to empty strings and friends to a new
 * empty list, so equals, hashCode and toString can dereference them. accountId, fuseId,
 * accountType and errorCode come from the caller and must be non-null for those methods to work.
 */
package com.peltabex.mediation.login;

import com.peltabex.mediation.FuseError;
import com.peltabex.mediation.player.Player;

import java.util.ArrayList;
import java.util.HashSet;

public class Account {
	public String accountId;
	public String fuseId;
	public AccountType accountType;
	public String alias;
	public FuseError errorCode;
	public ArrayList<Player> friends;
	public String friendActionFuseId;

	public Account(String accountId, String fuseId, AccountType accountType,
			FuseError errorCode) {
		this.accountId = accountId;
		this.fuseId = fuseId;
		this.accountType = accountType;
		this.errorCode = errorCode;
		this.alias = "";
		this.friends = new ArrayList<Player>();
		this.friendActionFuseId = "";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Account account = (Account) o;
		// Account types are compared by value(), and friends are compared as sets through
		// containsAll in both directions. So [a, b] equals [b, a], and [a, a, b] equals [a, b].
		return accountId.equals(account.accountId)
				&& alias.equals(account.alias)
				&& fuseId.equals(account.fuseId)
				&& accountType.value() == account.accountType.value()
				&& friends.containsAll(account.friends)
				&& account.friends.containsAll(friends)
				&& friendActionFuseId.equals(account.friendActionFuseId) && errorCode == account.errorCode;

	}

	@Override
	public int hashCode() {
		int result = accountId.hashCode();
		result = 31 * result + alias.hashCode();
		result = 31 * result + fuseId.hashCode();
		result = 31 * result + accountType.value();
		result = 31 * result + errorCode.value;
		// Hashed as a set, since equals ignores the order of the friends.
		result = 31 * result + new HashSet<Player>(friends).hashCode();
		result = 31 * result + friendActionFuseId.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Account{" + "accountId='" + accountId + '\'' + ", alias='"
				+ alias + '\'' + ", fuseId='" + fuseId + '\''
				+ ", accountType=" + accountType.value() + ", errorCode="
				+ errorCode.value + ", friends=" + friends.toString()
				+ ", friendActionFuseId=" + friendActionFuseId + '}';
	}
}
