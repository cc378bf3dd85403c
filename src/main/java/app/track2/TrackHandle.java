package app.track2;

/**
 * Handle to a tracking session.
 */
public interface TrackHandle {
    void release();
    void addListener(TrackSink listener);
    void removeListener(TrackSink listener);
    PointTrack getController();
}
