/*
 * Three permission outcomes with codes 0 to 2. trackSettingResult passes one of these to its
 * tracking callback.
 */
package app.dispatch3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionStatus {
    GRANTED(0),
    DENIED(1),
    DO_NOT_ASK_AGAIN(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    PermissionStatus(int type) {
        this.type = type;
    }

    public static EnumEntries<PermissionStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return type;
    }
}
