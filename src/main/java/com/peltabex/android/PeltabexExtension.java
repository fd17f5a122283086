package com.peltabex.android;

/**
 * An extension of the SDK. The start call resolves it (onResolve returns its component, which
 * injects it), and once every extension is injected, creates it (onCreate).
 *
 * @param <C> its component
 * @param <A> its public API type
 */
public abstract class PeltabexExtension<C, A> {
    protected abstract C onResolve(PeltabexContext peltabex);

    protected abstract void onCreate(PeltabexContext peltabex);

    /**
     * Null unless the extension has a public API.
     */
    public A getApi() {
        return null;
    }
}
