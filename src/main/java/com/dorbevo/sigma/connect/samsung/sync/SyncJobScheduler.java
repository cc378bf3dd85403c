/*
 * Schedules one-off or periodic sync jobs for a user and session id, or cancels them for that
 * user.
 */
package com.dorbevo.sigma.connect.samsung.sync;

public interface SyncJobScheduler {
    void cancel(String userId);

    void enqueue(String userId, String syncSessionId);

    void enqueuePeriodic(String userId, String syncSessionId);
}
