/*
 * Callback that receives a SyncProgressSnapshot each time the sync state changes.
 */
package com.dorbevo.sigma.connect.samsung.sync;

public interface SyncStateListener {
    void onStateChanged(SyncProgressSnapshot syncProgressSnapshot);
}
