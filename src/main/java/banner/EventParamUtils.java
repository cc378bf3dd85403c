package banner;

import app.tracking.TrackEvent.EventBuilder;

/**
 * Helpers for [TrackEvent.EventBuilder] to handle
 * common parameter types with appropriate precision.
 */
public final class EventParamUtils {
    /**
     * Adds a numeric value as either long or double, depending on
     * whether it represents a whole number within long range.
     * 
     * <p>Whole numbers (e.g., 10000, 5000) are added as long.
     * Decimal numbers (e.g., 1234.56) and out-of-range values are added as double
     * to preserve precision and value.</p>
     * 
     * @param key The parameter key
     * @param value The value to add
     */
    public static void putDouble(EventBuilder builder, String key, double value) {
    // NaN, infinities and fractional values fail this test and are stored as doubles.
    if (!Double.isNaN(value)
        && !Double.isInfinite(value)
        && value >= Long.MIN_VALUE && value <= Long.MAX_VALUE
        && value % 1.0 == 0.0) {
      // For example, 5000.0 is stored as the long 5000, while 1234.56 stays a double.
      builder.putLong((long) value, key);
    } else {
      builder.putDouble(key, value);
    }
  }

}
