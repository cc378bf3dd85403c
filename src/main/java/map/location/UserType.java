/*
 * Four user types, each with a lowercase description string and a numeric value from 1 to 4;
 * MarkerStyle uses the descriptions as keys for its location image entries.
 */
package map.location;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UserType {
    BOY("boy", 1),
    GIRL("girl", 2),
    GOOSE("goose", 3),
    DINOSAUR("dinosaur", 4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String desc;
    private final int value;

    UserType(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }

    public static EnumEntries<UserType> getEntries() {
        return $ENTRIES;
    }

    // 获取对应的描述
    public final String getDesc() {
        return desc;
    }

    // 获取对应的数值
    public final int getValue() {
        return value;
    }
}
