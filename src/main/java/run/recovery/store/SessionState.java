/*
 * The states a run session passes through. The SQL on run_active_session compares state as text
 * with these names, such as 'FINISHED', 'STOPPING' and 'BLOCKED'.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionState {
    STARTING,
    RUNNING,
    PAUSING,
    PAUSED,
    RESUMING,
    STOPPING,
    FINISHED,
    BLOCKED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SessionState> getEntries() {
        return $ENTRIES;
    }
}
