/*
 * Creates a new TrackerState on every create call, after first dereferencing the TrackerConfig
 * singleton.
 */
package app.tracking.ubt;

import androidx.core.util.Pools;

import app.config.TrackerConfig;

public final class TrackerFactory {
    static {
        new Pools.SynchronizedPool<>(6);
    }

    public static final TrackerState create() {
        TrackerConfig.getInstance().getClass();
        return new TrackerState();
    }
}
