/*
 * Gives each thread its own SimpleDateFormat through a shared ThreadLocal, because a
 * SimpleDateFormat holds mutable parsing state between calls.
 */
package app.logzip;

import java.text.SimpleDateFormat;

public final class DateFormats {
    public static final DateFormatThreadLocal formatter = new DateFormatThreadLocal();

    public static final class DateFormatThreadLocal extends ThreadLocal {
        public DateFormatThreadLocal() {
        }

        @Override
        public final Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss.SSS");
        }
    }

}
