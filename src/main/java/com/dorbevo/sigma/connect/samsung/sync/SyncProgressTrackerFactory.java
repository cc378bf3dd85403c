/*
 * Builds a SyncProgressTracker for one user.
 */
package com.dorbevo.sigma.connect.samsung.sync;

public final class SyncProgressTrackerFactory {
    public static final SyncProgressTrackerFactory INSTANCE = new SyncProgressTrackerFactory();

    public static SyncProgressTracker createEngine(String userId) {
        // Each call makes a fresh tracker with its own progress store, keyed by the same userId,
        // and a new main-thread dispatcher.
        return new SyncProgressTracker(userId, new SamsungProgressStore(userId), new MainThreadSyncDispatcher());
    }
}
