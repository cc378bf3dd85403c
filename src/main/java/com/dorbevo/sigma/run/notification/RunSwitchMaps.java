/*
 * Holds two lookup tables, built once at class load, that turn enum ordinals into case numbers
 * starting at 1. The first is sized by RecoveryDecision and numbers seven of its constants. The
 * second is sized by LifecycleEvent and numbers START, RESUME, PAUSE, STOP and RECOVER as 1 to 5.
 */
package com.dorbevo.sigma.run.notification;

public final class RunSwitchMaps {
    public static final int[] $SwitchMap$com$lab1327$sigma$run$notification$RecoveryRoute;
    public static final int[] $SwitchMap$com$lab1327$sigma$run$notification$LifecycleEvent;

    static {
        int[] routes = new int[RecoveryDecision.values().length];
        // Each assignment sits in its own try, so a constant missing at runtime only leaves its
        // slot at 0 and the rest of the table is still filled.
        try {
            routes[RecoveryDecision.IGNORE_KEEP_RUNNING_HOST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.IGNORE_KEEP_NON_RUNNING_HOST.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.NO_CANDIDATE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.BLOCKED_MATCHING_OWNER.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.EXPLICIT_RECOVER_REQUIRES_FOREGROUND.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.MATCHING_DURABLE.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            routes[RecoveryDecision.COLD_EXPLICIT_LOOKUP.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$lab1327$sigma$run$notification$RecoveryRoute = routes;
        // SETUP, ACTIVATE, ACTIVATE_EXISTING, RECONCILE and HEARTBEAT are not listed, so their
        // slots stay 0; for example, events[LifecycleEvent.HEARTBEAT.ordinal()] is 0.
        int[] events = new int[LifecycleEvent.values().length];
        try {
            events[LifecycleEvent.START.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            events[LifecycleEvent.RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            events[LifecycleEvent.PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            events[LifecycleEvent.STOP.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            events[LifecycleEvent.RECOVER.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$lab1327$sigma$run$notification$LifecycleEvent = events;
    }
}
