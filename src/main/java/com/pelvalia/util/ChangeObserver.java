package com.pelvalia.util;

/**
 * Receives notifications when an item collection changes.
 */
public interface ChangeObserver {
    /**
     * Carries no detail of what changed. It runs on whichever thread calls notifyChanged or
     * addObserver.
     */
    void onChanged();
}
