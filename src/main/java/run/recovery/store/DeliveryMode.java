/*
 * Two modes, exposed through Kotlin's EnumEntries list, which is built once from values() in
 * declaration order.
 */
package run.recovery.store;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DeliveryMode {
    LEGACY,
    DURABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DeliveryMode> getEntries() {
        return $ENTRIES;
    }
}
