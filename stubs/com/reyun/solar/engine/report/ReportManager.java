// Stand-in for SolarEngine's internal event report manager (com.reyun.solar.engine, not served).
// Events stay on the device in SolarEngineManager's stand-in, so the report task has nothing to send.
package com.reyun.solar.engine.report;

public final class ReportManager {
    /** The SDK's report task for [manager]: no event is queued for sending here. */
    public static void a(ReportManager manager) {
    }

    /** The SDK's report task for a batch of [events]: the events stay on the device, nothing is sent. */
    public static void c(ReportManager manager, java.util.List<?> events) {
    }

    /** The SDK's default listener of report results. */
    public static final class DefaultReportListener {
        /** The listener's result task: with nothing sent there is no result to act on. */
        public static void b(DefaultReportListener listener, ReportMessage message) {
        }
    }

    /** The SDK's retry task for [manager]: no event is queued for sending here. */
    public static void b(ReportManager manager) {
    }
}
