/*
 * Three tracker kinds; TrackerBuilder fixes TRACKER_CACHE as its source.
 */
package app.tracking.ubt;

public enum TrackerType {
    TRACKER_SIGNALE,
    TRACKER_CACHE,
    TRACKER_SYNC
}
