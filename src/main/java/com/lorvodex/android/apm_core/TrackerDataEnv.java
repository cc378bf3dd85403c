package com.lorvodex.android.apm_core;

/**
 * The data environment APM events go to; LoggingTransport reports uploads back only in DEV.
 */
public enum TrackerDataEnv {
    DEV,
    PROD
}
