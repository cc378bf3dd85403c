/*
 * Lists the kinds of track error, of which only a location error is defined, and caches its
 * entries list.
 */
package redmap.track.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackErrorType {
    LOCATION_ERROR;

    private static final EnumEntries<TrackErrorType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackErrorType> getEntries() {
        return entries;
    }
}
