/*
 * Lists ten run lifecycle events; RunSwitchMaps numbers only START, RESUME, PAUSE, STOP and
 * RECOVER and leaves the other five at 0.
 */
package com.dorbevo.sigma.run.notification;

public enum LifecycleEvent {
    START,
    PAUSE,
    RESUME,
    STOP,
    RECOVER,
    SETUP,
    ACTIVATE,
    ACTIVATE_EXISTING,
    RECONCILE,
    HEARTBEAT;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<LifecycleEvent> getEntries() {
        return $ENTRIES;
    }
}
