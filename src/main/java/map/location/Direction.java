/*
 * Four diagonal directions with no extra data; getEntries returns a list built once from values()
 * in declaration order.
 */
package map.location;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 方向：右上、右下、左上、左下
 */
public enum Direction {
    RIGHT_UP,
    RIGHT_DOWN,
    LEFT_UP,
    LEFT_DOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Direction> getEntries() {
        return $ENTRIES;
    }
}
