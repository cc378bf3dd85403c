package app.tracking.event;

import app.tracking.ubt.TrackEvent2;

/**
 * A tracker listener kept in TrackerRegistry: started and stopped with the tracker, and handed each
 * tracker event.
 */
public interface TrackEventListener {

    void onStart();

    void onStop();

    void onEvent(TrackEvent2 trackEvent2);
}
