/*
 * Per-user link to Samsung Health: it authorizes, requests syncs, sends named events, reads sync
 * progress and disconnects.
 */
package com.dorbevo.sigma.connect.samsung.sync;

public interface SamsungHealthConnection {
    void disconnect();

    void requestAuthorization(String userId);

    void requestSync(String userId);

    void sendEvent(String name, String value);

    SyncProgressSnapshot readSyncState();
}
