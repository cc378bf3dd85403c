/*
 * Photo categories, each with a fixed int code. fromValue looks a code up by scanning the
 * constants and falls back to DEFAULT for unknown codes, and the is-helpers test for a single
 * constant each.
 */
package app.photo;

import kotlin.enums.EnumEntriesKt;

public enum PhotoType {
    DEFAULT(0),
    BIB_NUMBER(1),
    RACE_PHOTO(2),
    MEDAL(3),
    OCCLUSION(4);

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final kotlin.enums.EnumEntries<PhotoType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();

    private final int value;

    PhotoType(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<PhotoType> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    public final boolean isBibNumber() {
        return this == BIB_NUMBER;
    }

    public final boolean isMedal() {
        return this == MEDAL;
    }

    /**
     * True only for RACE_PHOTO; MEDAL, BIB_NUMBER, OCCLUSION and DEFAULT all give false.
     */
    public final boolean isPhoto() {
        return this == RACE_PHOTO;
    }

    /**
     * Static shortcut that delegates to Companion.fromValue.
     */
    public static PhotoType fromValue(int value) {
        return Companion.fromValue(value);
    }

    public static final class Companion {
        // Unknown values fall back to DEFAULT.
        public static PhotoType fromValue(int value) {
            PhotoType match;
            PhotoType[] values = PhotoType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                // Linear scan in declaration order: fromValue(3) stops at MEDAL, while
                // fromValue(7) runs past the end and leaves match null.
                if (i < length) {
                    PhotoType candidate = values[i];
                    if (candidate.getValue() == value) {
                        match = candidate;
                        break;
                    }
                    i++;
                } else {
                    match = null;
                    break;
                }
            }
            // A null match becomes DEFAULT, so the method never returns null; a code of 0 also
            // maps to DEFAULT, so the two cases cannot be told apart.
            return match == null ? PhotoType.DEFAULT : match;
        }
    }
}
