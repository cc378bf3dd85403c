package com.lorvodex.android.apm_core;

/**
 * Whether the app is in the foreground or the background, as TrackerConfig.Settings reports it.
 */
public enum AppState {
    FOREGROUND,
    BACKGROUND
}
