/*
 * Outcome delivered to a popup's listeners, each carrying a lowercase string form; ResetTask sends
 * DENIED to every queued popup on logout.
 */
package app.dispatch4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PopupPermission {
    UNHANDLED("unhandled"),
    GRANTED("granted"),
    DENIED("denied");

    private final String rawValue;

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries<PopupPermission> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private PopupPermission(String rawValue) {
        this.rawValue = rawValue;
    }

    public static EnumEntries<PopupPermission> getEntries() {
        return $ENTRIES;
    }

    public final String getRawValue() {
        return this.rawValue;
    }
}
