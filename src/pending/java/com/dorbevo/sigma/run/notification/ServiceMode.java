package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum ServiceMode {
    NEW,
    LEGACY;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<ServiceMode> getEntries() {
        return $ENTRIES;
    }
}
