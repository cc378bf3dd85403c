/*
 * Three display modes, Score, Status and None, in declared order; getEntries returns a list built
 * once from values().
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import kotlin.enums.EnumEntries;

public enum ContentMode {
    Score,
    Status,
    None;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContentMode> getEntries() {
        return $ENTRIES;
    }
}
