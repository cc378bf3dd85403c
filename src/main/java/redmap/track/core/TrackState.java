/*
 * Names the five lifecycle states that RedMapTracker.setState handles, each with its own reset,
 * timing or pace work, plus a cached entries list.
 */
package redmap.track.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackState {
    INIT,
    START,
    PAUSE,
    RESUME,
    STOP;

    private static final EnumEntries<TrackState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<TrackState> getEntries() {
        return entries;
    }
}
