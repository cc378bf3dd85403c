/*
 * Forwards each recovery log record to the shared TrackEventSinkImpl instance, which is captured
 * once at construction. Each record is sent as a TrackEvent2 built from its event name and fields.
 */
package app.recovery;

import app.run2.TrackEvent2;
import app.run2.TrackEventSink;
import app.run2.TrackEventSinkImpl;

// run-domain 记录器到 TrackEventSink 的委托适配，一层转发。
public final class RunEventForwarder implements RunEventHandler {
    public final TrackEventSink sink;

    public RunEventForwarder() {
        this.sink = TrackEventSinkImpl.instance;
    }

    @Override
    public void handle(RunRecoveryLogRecord record) {
        TrackEvent2 event = new TrackEvent2(record.getEventName(), record.getFields());
        sink.send(event);
    }
}
