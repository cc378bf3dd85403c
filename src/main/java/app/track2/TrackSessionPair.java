package app.track2;

/**
 * Holds both the TrackSession instance and its handle.
 */
public final class TrackSessionPair {
    public final TrackSession track;
    public final TrackHandle handle;
    
    /**
     * Stores both references as given; neither is copied or checked for null.
     */
    public TrackSessionPair(final TrackSession track, final TrackHandle handle) {
        this.track = track;
        this.handle = handle;
    }
    
}
