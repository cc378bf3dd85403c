/*
 * Single readiness query that reports whether something is ready.
 */
package app.track2;

public interface ReadyCheck {
    boolean isReady();
}
