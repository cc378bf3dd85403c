/*
 * States a home card can be in; getEntries returns them in declaration order as a cached list.
 */
package app.run3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeCardState {
    CARD,
    UPCOMING,
    PLAN_CREATION,
    LOADING,
    LOAD_ERROR,
    UNAVAILABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeCardState> getEntries() {
        return $ENTRIES;
    }
}
