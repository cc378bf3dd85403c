/*
 * Enum of run session states (pre-running, running, paused and ending), each with a snake_case
 * wire value such as pre_running. getEntries keeps the declaration order.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RunSessionState {
    PRE_RUNNING("pre_running"),
    RUNNING("running"),
    PAUSED("paused"),
    ENDING("ending");

    private static final EnumEntries<RunSessionState> ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String wireValue;

    RunSessionState(String str) {
        this.wireValue = str;
    }

    public final String getWireValue() {
        return this.wireValue;
    }

    public static EnumEntries<RunSessionState> getEntries() {
        return ENTRIES;
    }
}
