/*
 * Mutable record for one tracker event on its way into EventQueue.pending, holding the event
 * builder, classification enums, optional extra JSON and bytes, and routing fields.
 */
package app.tracking.ubt;

import app.proto4.CommonProto;

public final class TrackEvent2 {
    public int priority;
    public int sequence;
    public int sampleRate;
    public String title;
    public String referer;

    public CommonProto.TrackerEvent.Builder eventBuilder;

    public EventType eventType;

    public TrackType trackType;

    public TrackEnvironment environment;

    public String extraJson;

    public byte[] data;

    public CommonProto.AppOsMode osMode;

    public String sessionId;

    public String traceId;

    public final boolean enabled;

    /**
     * Sets silent OS mode, empty session and trace ids, and enabled true; priority, sequence and
     * sampleRate stay 0.
     */
    public TrackEvent2(CommonProto.TrackerEvent.Builder eventBuilder, TrackerType trackerType, EventType eventType, TrackType trackType, TrackEnvironment environment, String extraJson, byte[] data) {
        this.eventBuilder = eventBuilder;
        this.eventType = eventType;
        this.trackType = trackType;
        this.environment = environment;
        this.extraJson = extraJson;
        this.data = data;
        this.osMode = CommonProto.AppOsMode.APP_OS_MODE_SILENT;
        this.sessionId = "";
        this.traceId = "";
        this.enabled = true;
    }

    /**
     * Mask bits 2, 4, 8 and 0x10 supply TRACKER_CACHE, EVENT_TYPE_TRACKER, TRACK and PROD, or null
     * when clear; bit 1 instead nulls the builder. So 0x1E keeps the builder with all four
     * defaults, and 0x1F also drops the builder.
     */
    public TrackEvent2(CommonProto.TrackerEvent.Builder eventBuilder, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? null : eventBuilder, (defaultsMask & 2) != 0 ? TrackerType.TRACKER_CACHE : null,
                (defaultsMask & 4) != 0 ? EventType.EVENT_TYPE_TRACKER : null, (defaultsMask & 8) != 0 ? TrackType.TRACK : null,
                (defaultsMask & 0x10) != 0 ? TrackEnvironment.PROD : null, null, null);
    }
}
