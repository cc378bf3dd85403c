/*
 * Lists the six recovery triggers: three from the service, two from home, and trail start.
 * getEntries returns them in declaration order.
 */
package app.recovery;

// 恢复触发来源。
public enum RecoverTrigger {
    SERVICE_COMMAND,
    SERVICE_EXPLICIT_RECOVER,
    SERVICE_STICKY_NULL,
    HOME_USER_RECOVER,
    HOME_AUTO_END,
    TRAIL_START;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<RecoverTrigger> getEntries() {
        return $ENTRIES;
    }
}
