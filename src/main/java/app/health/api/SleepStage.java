/*
 * Lists sleep stages, each carrying a lowercase string that getProtocolValue returns.
 */
package app.health.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SleepStage {
    UNDEFINED("undefined"),
    AWAKE("awake"),
    LIGHT("light"),
    DEEP("deep"),
    REM("rem");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Fixed per constant at construction, so DEEP gives "deep" while name() gives "DEEP".
     */
    private final String protocolValue;
    SleepStage(String v) { protocolValue = v; }
    public static EnumEntries<SleepStage> getEntries() { return $ENTRIES; }
    public final String getProtocolValue() { return protocolValue; }
}
