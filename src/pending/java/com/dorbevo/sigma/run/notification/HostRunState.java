package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum HostRunState {
    RUNNING,
    NON_RUNNING;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<HostRunState> getEntries() {
        return $ENTRIES;
    }
}
