package com.dorbevo.sigma.chat.view.trainingplan;

import kotlin.enums.EnumEntries;

public enum BindState {
    Hidden,
    Bind,
    Bound;

    /**
     * Built once from values(), so entries follow declaration order.
     */
    private static final EnumEntries $ENTRIES = new r80.b_2<>(values());

    public static EnumEntries<BindState> getEntries() {
        return $ENTRIES;
    }
}
