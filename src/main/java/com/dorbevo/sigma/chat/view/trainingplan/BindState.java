/*
 * Three states, Hidden, Bind and Bound, in declared order; getEntries returns a list built once
 * from values().
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import kotlin.enums.EnumEntries;

public enum BindState {
    Hidden,
    Bind,
    Bound;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BindState> getEntries() {
        return $ENTRIES;
    }
}
