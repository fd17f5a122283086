package com.peltabex.mediation.ads.loading;

/**
 * Why a zone is loaded. A higher priority preempts or outranks a lower one in AdLoader.
 */
public enum LoadReason {
    Preload(2),
    Show(3),
    Other(1);

    private final int mPriority;

    LoadReason(int priority) {
        mPriority = priority;
    }

    /**
     * Show is highest, then Preload, then Other.
     */
    public int getPriority() {
        return mPriority;
    }
}
