/*
 * Names five actions on capture: activate, pause keeping the host, release and stop, acknowledge a
 * rejection, or keep redelivery.
 */
package com.dorbevo.sigma.run.notification;

public enum CaptureAction {
    ACTIVATE_CAPTURE,
    PAUSE_CAPTURE_KEEP_HOST,
    RELEASE_AND_STOP,
    ACKNOWLEDGE_REJECTION,
    KEEP_REDELIVERY;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<CaptureAction> getEntries() {
        return $ENTRIES;
    }
}
