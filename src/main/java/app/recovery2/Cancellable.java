/*
 * Declares a single cancel operation; Scheduler.schedule2 returns one per scheduled callback.
 */
package app.recovery2;

public interface Cancellable {
    void cancel();
}
