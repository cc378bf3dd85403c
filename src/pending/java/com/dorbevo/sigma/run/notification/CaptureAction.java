package com.dorbevo.sigma.run.notification;

/**
 * getEntries returns one shared instance built from values() at class load.
 */
public enum CaptureAction {
    ACTIVATE_CAPTURE,
    PAUSE_CAPTURE_KEEP_HOST,
    RELEASE_AND_STOP,
    ACKNOWLEDGE_REJECTION,
    KEEP_REDELIVERY;

    private static final r80.a_2 $ENTRIES = new r80.b_2<>(values());

    public static r80.a_2<CaptureAction> getEntries() {
        return $ENTRIES;
    }
}
