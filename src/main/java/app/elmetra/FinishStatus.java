/*
 * Names the three ways a scan session can end. Each carries the lowercase raw string that is
 * written as the status in the finish log and in the emitted event.
 */
package app.elmetra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FinishStatus {
    SUCCESS("success"),
    USER_INTERRUPTED("user_interrupted"),
    TIMEOUT("timeout");

    private static final EnumEntries $ENTRIES;
    private final String raw;

    public static EnumEntries<FinishStatus> getEntries() {
        return $ENTRIES;
    }

    private FinishStatus(String raw) {
        this.raw = raw;
    }

    public final String getRaw() {
        return this.raw;
    }

    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
