package app.proto2;

import static org.junit.Assert.assertEquals;

import app.tracking.ubt.PendingEvent;
import org.junit.Test;

public class TelemetryProtoTest {
    /** A log entry's builder that held an error line is cleared for the next entry: nothing of the old line is left. */
    @Test
    public void aClearedLogEntryBuilderKeepsNoOldValues() {
        TelemetryProto.LogEntry.LogEntryBuilder builder = TelemetryProto.LogEntry.DEFAULT_INSTANCE.toBuilder();
        builder.group_ = "run";
        builder.message_ = "gps lost";
        builder.level_ = TelemetryProto.LogLevel.ERROR_VALUE;
        builder.buildPartial();
        TelemetryProto.LogEntry next = builder.clear().buildPartial();
        assertEquals("", next.getGroup());
        assertEquals("", next.getMessage());
        assertEquals(0, next.level_);
    }

    /** A pending event's report builder that held a log entry is cleared: the next report carries none. */
    @Test
    public void aClearedReportBuilderKeepsNoOldLogEntry() {
        TelemetryProto.LogEntry.LogEntryBuilder entry = TelemetryProto.LogEntry.DEFAULT_INSTANCE.toBuilder();
        entry.group_ = "run";
        TelemetryProto.TelemetryReport.TelemetryReportBuilder builder = new PendingEvent().builder;
        builder.logEntry_ = entry.buildPartial();
        builder.buildPartial();
        assertEquals("", builder.clear().buildPartial().getLogEntry().getGroup());
    }
}
