package map.location;

import enums.EnumEntries;
import enums.EnumEntriesList;

public enum CollisionMode {
    /**
     * value does not follow ordinal: CollisionAfterMove has ordinal 0 but value 1, so use getValue
     * when an int is needed.
     */
    CollisionAfterMove(1),
    NoCollisionAfterMove(0);

    private static final EnumEntries $ENTRIES = new EnumEntriesList<>(values());
    private final int value;

    CollisionMode(int value) {
        this.value = value;
    }

    public static EnumEntries<CollisionMode> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
