/*
 * Six outcomes of a recovery eligibility check: eligible running, paused-only, finalize-only,
 * blocked, no candidate and account mismatch. getEntries returns a cached list.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecoveryEligibility {
    ELIGIBLE_RUNNING,
    PAUSED_ONLY,
    FINALIZE_ONLY,
    BLOCKED,
    NO_CANDIDATE,
    ACCOUNT_MISMATCH;

    private static final EnumEntries<RecoveryEligibility> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecoveryEligibility> getEntries() {
        return $ENTRIES;
    }
}
