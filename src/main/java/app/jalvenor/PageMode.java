/*
 * The five modes a page can be in: NONE, plus list and detail views, each with a collection
 * variant.
 */
package app.jalvenor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PageMode {
    NONE,
    LIST,
    DETAIL,
    COLLECTION_LIST,
    COLLECTION_DETAIL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PageMode> getEntries() {
        return $ENTRIES;
    }
}
