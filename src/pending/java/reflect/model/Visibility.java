package reflect.model;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<Visibility> getEntries() {
        return $ENTRIES;
    }
}
