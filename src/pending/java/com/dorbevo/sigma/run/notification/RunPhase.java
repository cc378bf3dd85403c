package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum RunPhase {
    RUNNING,
    PAUSED,
    TERMINAL,
    RECOVERING;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<RunPhase> getEntries() {
        return $ENTRIES;
    }
}
