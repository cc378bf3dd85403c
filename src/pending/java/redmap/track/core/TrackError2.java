package redmap.track.core;

import r80.a_2;
import r80.b_2;

public enum TrackError2 {
    LOCATION_ERROR;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final a_2<TrackError2> entries = new b_2<>(values());

    public static a_2<TrackError2> getEntries() {
        return entries;
    }
}
