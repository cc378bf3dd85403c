/*
 * Contract for reporting a current SessionStatus and for refreshing or resetting it.
 */
package run.recovery.store;

public interface SessionTracker {
    SessionStatus currentStatus();

    void refresh();

    void reset();
}
