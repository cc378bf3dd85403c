package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum InsertOutcome {
    INSERTED,
    DUPLICATE;

    private static final EnumEntries<InsertOutcome> entries = new EnumEntriesList<>(values());

    public static EnumEntries<InsertOutcome> getEntries() {
        return entries;
    }
}
