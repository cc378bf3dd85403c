/*
 * Carries one queued event: a fixed session id and report builder, plus a mutable serialization
 * type and string payload.
 */
package app.tracking.ubt;

import app.proto2.TelemetryProto;

/**
 * The tracker pending event.
 */
public final class PendingEvent {

    /**
     * The pb builder.
     */
    public final TelemetryProto.TelemetryReport.TelemetryReportBuilder builder;

    /**
     * The payload.
     */
    public String payload;

    /**
     * The type.
     */
    public SerializeType protocol;

    /**
     * The sid.
     */
    public final String sessionId;

    /**
     * The no-argument form gives an empty session id and PB serialization.
     */
    public PendingEvent() {
        this("", SerializeType.PB);
    }

    public PendingEvent(final String sessionId, final SerializeType protocol) {
        this.sessionId = sessionId;
        this.protocol = protocol;
        // The builder starts from the default report, and the payload starts as the empty string
        // rather than null.
        this.builder = TelemetryProto.TelemetryReport.DEFAULT_INSTANCE.toBuilder();
        this.payload = "";
    }
}
