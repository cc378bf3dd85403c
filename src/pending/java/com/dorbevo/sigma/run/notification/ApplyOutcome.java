package com.dorbevo.sigma.run.notification;

/**
 * Declaration order sets ordinal(), so reordering constants changes any stored ordinals.
 */
public enum ApplyOutcome {
    APPLIED,
    ALREADY_APPLIED,
    STALE;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<ApplyOutcome> getEntries() {
        return $ENTRIES;
    }
}
