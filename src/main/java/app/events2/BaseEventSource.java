/*
 * Abstract base for EventSource that leaves createSession to its subclasses.
 */
package app.events2;

public abstract class BaseEventSource implements EventSource {
    public BaseEventSource() {
    }
}
