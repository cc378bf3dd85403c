package app.track;

import app.tracking.ubt.TrackEvent2;

/**
 * Told by TrackHelper of each dispatched event, after the event's key is built.
 */
public interface TrackListener {
    void onExposure();

    void onShow();

    void onClick(TrackEvent2 event);
}
