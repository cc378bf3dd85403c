// Stand-in for SolarEngine's internal log reporter (com.reyun.solar.engine, not served). The SDK
// posts its upload task for a reporter; this stand-in keeps no log and sends nothing, so the task
// finds nothing to upload.
package com.reyun.solar.engine.core;

public final class LogReporter {
    /** The SDK's upload task for [reporter]: nothing is queued, so nothing is sent. */
    public static void a(LogReporter reporter) {
    }
}
