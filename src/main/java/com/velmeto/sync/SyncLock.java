/*
 * Holds the busy flag that DataSyncTask guards with this object's monitor.
 */
package com.velmeto.sync;

public final class SyncLock {
    final DataSyncTask owner;
    public boolean busy;

    public SyncLock(DataSyncTask owner) {
        this.owner = owner;
        busy = false;
    }
}
