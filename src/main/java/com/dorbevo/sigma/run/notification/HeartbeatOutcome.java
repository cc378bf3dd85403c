/*
 * Names three heartbeat results (running, keepalive, acknowledge and stop) and exposes them
 * through getEntries as a cached entries list.
 */
package com.dorbevo.sigma.run.notification;

public enum HeartbeatOutcome {
    RUNNING,
    KEEPALIVE,
    ACK_AND_STOP;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<HeartbeatOutcome> getEntries() {
        return $ENTRIES;
    }
}
