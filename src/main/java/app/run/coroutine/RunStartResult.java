/*
 * Outcomes of a run start: success, or failure through business rejection, an existing recovery, a
 * failed command or failed persistence. getEntries returns all five in declaration order.
 */
package app.run.coroutine;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunStartResult {
    SUCCESS,
    BUSINESS_REJECTED,
    RECOVERY_EXISTS,
    COMMAND_FAILED,
    PERSISTENCE_FAILED;
    
    private static final EnumEntries<RunStartResult> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RunStartResult> getEntries() {
        return $ENTRIES;
    }
}
