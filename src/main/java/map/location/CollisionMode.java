/*
 * Two collision modes, each with an integer code: CollisionAfterMove is 1 and NoCollisionAfterMove
 * is 0, read through getValue. getEntries returns the cached entry list.
 */
package map.location;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CollisionMode {
    CollisionAfterMove(1),
    NoCollisionAfterMove(0);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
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
