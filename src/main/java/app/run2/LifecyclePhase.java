/*
 * Two-value enum, START then END, whose entries list is built once from values() and keeps that
 * order.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LifecyclePhase {
    START,
    END;

    private static final EnumEntries<LifecyclePhase> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LifecyclePhase> getEntries() {
        return ENTRIES;
    }
}
