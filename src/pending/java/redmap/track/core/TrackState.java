package redmap.track.core;

import r80.a_2;
import r80.b_2;

public enum TrackState {
    INIT,
    START,
    PAUSE,
    RESUME,
    STOP;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final a_2<TrackState> entries = new b_2<>(values());

    public static a_2<TrackState> getEntries() {
        return entries;
    }
}
