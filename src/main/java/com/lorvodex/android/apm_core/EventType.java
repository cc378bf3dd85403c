package com.lorvodex.android.apm_core;

/**
 * Origin of an APM event; BaseTracker marks every event it tracks as NATIVE.
 */
public enum EventType {
    NATIVE
}
