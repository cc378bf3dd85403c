/*
 * Five ways a permission guide can go, each carrying an int code that matches its declaration
 * position, 0 to 4. getEntries returns the list built once from values().
 */
package app.dispatch3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionGuideType {
    ALREADY_GRANTED(0),
    CUSTOM_GUIDE(1),
    CUSTOM_GUIDE_SKIPPED_BY_FREQUENCY(2),
    SKIPPED_BY_FREQUENCY(3),
    SYSTEM_DIALOG(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    private PermissionGuideType(int type) {
        this.type = type;
    }

    public static EnumEntries<PermissionGuideType> getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return type;
    }
}
