/*
 * Shared numeric constants; oneDayMillis is 86,400,000 milliseconds.
 */
package app.config;

import java.util.concurrent.TimeUnit;

public final class TimeConstants {
    public static final int defaultValue = 0;
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1L);
}
