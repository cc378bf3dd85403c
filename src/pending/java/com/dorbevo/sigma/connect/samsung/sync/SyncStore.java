package com.dorbevo.sigma.connect.samsung.sync;

/**
 * Storage for SyncProgressRecord: read returns one record and write takes one.
 */
public interface SyncStore {
    SyncProgressRecord read();

    void write(SyncProgressRecord syncProgressRecord);
}
