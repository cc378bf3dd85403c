/*
 * Holds a track id, volatile for reads across threads, starting as an empty string.
 */
package app.track2;

public final class TrackIdHolder {
    public volatile String trackId;
    
    public TrackIdHolder() {
        trackId = "";
    }
}
