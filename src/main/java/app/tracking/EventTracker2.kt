package app.tracking

/**
 * The tracker type some callers hold; the same as EventTracker.
 */
interface EventTracker2 : EventTracker
