/*
 * Contract for delivering one TrackEvent2.
 */
package app.run2;

public interface TrackEventSink {
    void send(TrackEvent2 event);
}
