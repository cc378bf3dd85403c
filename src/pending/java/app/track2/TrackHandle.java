package app.track2;

import app.sport2.SportTracker;

/**
 * Handle to a tracking session.
 */
public interface TrackHandle {
    void release();
    void addListener(SportTracker.Listener listener);
    void removeListener(SportTracker.Listener listener);
    PointTrack getController();
}
