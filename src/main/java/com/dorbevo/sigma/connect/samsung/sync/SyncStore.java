package com.dorbevo.sigma.connect.samsung.sync;

/**
 * Storage for SamsungHealthSyncProgressRecord: read returns one record and write takes one.
 */
public interface SyncStore {
    SamsungHealthSyncProgressRecord read();

    void write(SamsungHealthSyncProgressRecord syncProgressRecord);
}
