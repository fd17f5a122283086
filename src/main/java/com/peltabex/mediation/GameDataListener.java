package com.peltabex.mediation;

/**
 * Receives game data answers.
 */
public interface GameDataListener {
}
