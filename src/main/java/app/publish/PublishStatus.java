/*
 * Lists four publish states in fixed order, from DISABLED to CONSUMED, exposed through getEntries
 * as an EnumEntries list.
 */
package app.publish;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PublishStatus {
    DISABLED, CREATED, REUSED_PENDING, CONSUMED;

    private static final EnumEntries<PublishStatus> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PublishStatus> getEntries() {
        return entries;
    }
}
