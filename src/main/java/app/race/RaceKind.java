/*
 * Four race item kinds, each with a fixed int code from 1 to 4 in declaration order, so for every
 * constant getValue() equals ordinal() + 1. getEntries returns the entry list built once from
 * values(), and Companion holds no members.
 */
package app.race;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RaceKind {
    RACE_NUMBER(1),
    RACE_PHOTO_1(2),
    RACE_PHOTO_2(3),
    MEDAL(4);
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion();
    private final int value;

    RaceKind(int value2) {
        this.value = value2;
    }

    public final int getValue() {
        return this.value;
    }

    public static EnumEntries<RaceKind> getEntries() {
        return $ENTRIES;
    }

    public static final class Companion {
        public Companion() {
        }

    }
}
