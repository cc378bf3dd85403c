package reflect.model;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum Variance {
    INVARIANT,
    IN,
    OUT;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<Variance> getEntries() {
        return $ENTRIES;
    }
}
