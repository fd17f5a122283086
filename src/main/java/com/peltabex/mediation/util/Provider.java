/*
 * A generic supplier whose get returns a value of type T.
 */
package com.peltabex.mediation.util;

public interface Provider<T> {
    T get();
}
