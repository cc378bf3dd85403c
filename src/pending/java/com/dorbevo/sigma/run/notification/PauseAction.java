package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum PauseAction {
    PAUSE,
    RESUME;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());
    public static final Companion Companion = new Companion();

    public static EnumEntries<PauseAction> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
