/*
 * Outcome of an upload or download step; every field starts false or zero, which callers read as
 * failure.
 */
package com.velmeto.sync;

public final class SyncResult {
    public boolean success;
    public boolean hasMore;
    public boolean hasUpdates;
    public int count;

    public SyncResult() {
        success = false;
        hasMore = false;
        hasUpdates = false;
        count = 0;
    }
}
