/*
 * Enumerates seven recovery outcomes, from a matching durable candidate or a cold explicit lookup
 * to no candidate, ignore cases for running and non-running hosts, a blocked matching owner, and
 * explicit recovery that needs the foreground.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecoveryDecision {
    MATCHING_DURABLE,
    COLD_EXPLICIT_LOOKUP,
    NO_CANDIDATE,
    IGNORE_KEEP_RUNNING_HOST,
    IGNORE_KEEP_NON_RUNNING_HOST,
    BLOCKED_MATCHING_OWNER,
    EXPLICIT_RECOVER_REQUIRES_FOREGROUND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryDecision> getEntries() {
        return $ENTRIES;
    }
}
