package app.recovery2;

/**
 * Provides two separate millisecond readings. Subtracting one reading from another is meaningful
 * only when both come from the same method.
 */
public interface TimeSource {
    long epochMillis();

    long monotonicMillis();
}
