/*
 * Supplies two millisecond clocks: wall-clock time and a monotonic reading.
 */
package run.recovery.upload;

public interface TimeSource {
    long currentTimeMillis();
    long monotonicTimeMillis();
}
