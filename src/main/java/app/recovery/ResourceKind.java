/*
 * Lists the three resource kinds used during recovery; getEntries returns them as an EnumEntries
 * list in declaration order.
 */
package app.recovery;

// 恢复期间使用的资源类型。
public enum ResourceKind {
    FOREGROUND_SERVICE,
    WAKE_LOCK,
    AUDIO;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ResourceKind> getEntries() {
        return $ENTRIES;
    }
}
