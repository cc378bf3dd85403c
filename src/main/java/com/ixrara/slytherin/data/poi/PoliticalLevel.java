/*
 * Three levels, each carrying an int code from 1 for COUNTRY to 3 for CITY; getEntries returns one
 * EnumEntries list built once from values().
 */
package com.ixrara.slytherin.data.poi;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PoliticalLevel {
    COUNTRY(1),
    PROVINCE(2),
    CITY(3);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    public static EnumEntries<PoliticalLevel> getEntries() {
        return ENTRIES;
    }

    private PoliticalLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
