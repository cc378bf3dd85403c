/*
 * Enum of three value types (string, boolean and number), with entries listed in declaration
 * order.
 */
package app.run2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ValueType {
    STRING,
    BOOLEAN,
    NUMBER;

    private static final EnumEntries<ValueType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ValueType> getEntries() {
        return ENTRIES;
    }
}
