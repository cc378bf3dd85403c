/*
 * Supplies a start time and an end time in milliseconds.
 */
package app.runhealth;

public interface TimeSource {
    long getStartMillis();

    long getEndMillis();
}
