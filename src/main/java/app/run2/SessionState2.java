package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionState2 {
    PRE_RUNNING("pre_running"),
    RUNNING("running"),
    PAUSED("paused"),
    ENDING("ending");

    private static final EnumEntries<SessionState2> ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * This is the snake-case string for each state; for example, PRE_RUNNING gives "pre_running",
     * kept separate from the constant name.
     */
    private final String wireValue;

    SessionState2(String str) {
        this.wireValue = str;
    }

    public final String getWireValue() {
        return this.wireValue;
    }

    public static EnumEntries<SessionState2> getEntries() {
        return ENTRIES;
    }
}
