/*
 * An enum with a single constant. getEntries returns the EnumEntries list built once from
 * values(), and that list holds only REMOTE_VIEWS.
 */
package app.remote.mode;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RemoteViewsMode {
    REMOTE_VIEWS;
    
    private static final EnumEntries<RemoteViewsMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries<RemoteViewsMode> getEntries() {
        return $ENTRIES;
    }
}
