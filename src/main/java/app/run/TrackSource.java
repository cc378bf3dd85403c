/*
 * Two constants, APP and LOCK_SCREEN, each paired with the lowercase string getTrackValue returns,
 * "app" or "lockscreen". getEntries returns the list built once from values().
 */
package app.run;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackSource {
    APP("app"),
    LOCK_SCREEN("lockscreen");
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String trackValue;

    private TrackSource(String trackValue2) {
        this.trackValue = trackValue2;
    }

    public static EnumEntries<TrackSource> getEntries() {
        return $ENTRIES;
    }

    public final String getTrackValue() {
        return this.trackValue;
    }
}
