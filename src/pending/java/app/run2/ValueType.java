package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * There are three kinds of value, and getEntries lists them in declaration order.
 */
public enum ValueType {
    STRING,
    BOOLEAN,
    NUMBER;

    private static final EnumEntries<ValueType> ENTRIES = new EnumEntriesList<>(values());

    public static EnumEntries<ValueType> getEntries() {
        return ENTRIES;
    }
}
