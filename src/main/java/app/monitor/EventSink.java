/*
 * Receives named events with a message and can be flushed; the helper records a name with an empty
 * message.
 */
package app.monitor;

public interface EventSink {
    void flush();

    void recordEvent(String name, String message);

    public static final class EventSinkHelper {
        public static void recordMessage(EventSink eventSink, String name) {
            eventSink.recordEvent(name, "");
        }
    }
}
