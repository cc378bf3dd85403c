/*
 * Four triggers that can start recovery, two prefixed HOME and two prefixed SERVICE; getEntries
 * returns a list cached at class load.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecoveryTrigger {
    HOME_USER_RECOVER,
    SERVICE_EXPLICIT_RECOVER,
    SERVICE_STICKY_NULL,
    HOME_AUTO_END;

    private static final EnumEntries<RecoveryTrigger> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryTrigger> getEntries() {
        return $ENTRIES;
    }
}
