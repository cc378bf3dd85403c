/*
 * Declares a time span by its start and end in milliseconds.
 */
package run.recovery.upload;

public interface TimeBounds {
    long endMillis();

    long startMillis();
}
