/*
 * Parses a yyyy-MM-dd string to epoch milliseconds at UTC midnight, returning null for null, blank
 * or unparsable input.
 */
package app.run3;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;
import kotlin.Result;

public final class UtcDateParser {
    public static final UtcDateParser INSTANCE = new UtcDateParser();

    public static Long parseUtcDate(String date) {
        if (date == null || StringsKt.isBlank(date)) {
            return null;
        }
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        simpleDateFormat.setLenient(false);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Object result;
        try {
            Date date2 = simpleDateFormat.parse(date);
            result = date2 != null ? Long.valueOf(date2.getTime()) : null;
        } catch (Throwable th) {
            // Any parse failure is wrapped here and then turned into null, so callers never see
            // the exception.
            result = new Result.Failure(th);
        }
        return (Long) (result instanceof Result.Failure ? null : result);
    }
}
