/*
 * Value object describing a player: ids, alias, account type, level and a pending flag. equals
 * compares every field, taking the account type by value(), so distinct type objects with equal
 * values match. hashCode mixes the same fields with multiplier 31, so equal players hash alike,
 * which Account relies on when it hashes friends as a HashSet.
 */
package com.peltabex.mediation.player;

import com.peltabex.mediation.login.AccountType;

public class Player {
	public String fuseId;
	public String alias;
	public AccountType type;
	public String accountId;
	public int level;
	public boolean pending;

	public Player(String fuseId, String alias, AccountType type,
			String accountId, int level, boolean pending) {
		this.fuseId = fuseId;
		this.alias = alias;
		this.type = type;
		this.accountId = accountId;
		this.level = level;
		this.pending = pending;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Player player = (Player) o;

		return fuseId.equals(player.fuseId) && alias.equals(player.alias)
				&& type.value() == player.type.value()
				&& accountId.equals(player.accountId) && level == player.level
				&& pending == player.pending;
	}

	@Override
	public int hashCode() {
		// fuseId, alias, type and accountId must be non-null, or hashCode and equals throw
		// NullPointerException.
		int result = fuseId.hashCode();
		result = 31 * result + alias.hashCode();
		result = 31 * result + type.value();
		result = 31 * result + accountId.hashCode();
		result = 31 * result + level;
		result = 31 * result + (pending ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Player{" + "fuseId='" + fuseId + '\'' + ", alias='" + alias
				+ '\'' + ", type=" + type.value() + ", accountId='" + accountId
				+ '\'' + ", level=" + level + ", pending=" + pending + '}';
	}

}
