package redmap.track.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackError2 {
    LOCATION_ERROR;

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final EnumEntries<TrackError2> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackError2> getEntries() {
        return entries;
    }
}
