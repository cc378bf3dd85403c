/*
 * Joins string pieces with StringBuilder and either returns the text or writes it to AppLog under
 * a tag the caller gives.
 */
package androidx.camera.core;

import app.log.AppLog;

public final class LogMessageUtils {

    /**
     * A null string0 makes the StringBuilder constructor throw NullPointerException, while null
     * later parts are appended as the text null. For example, (a, b, null, d) gives abnulld.
     */
    public static String concat4(final String string0, final String string1, final String string2, final String string3) {
        StringBuilder builder0 = new StringBuilder(string0);
        StringBuilder builder1 = builder0.append(string1);
        StringBuilder builder2 = builder1.append(string2);
        StringBuilder builder3 = builder2.append(string3);
        return builder3.toString();
    }

    /**
     * Appends to the caller's builder, changing it in place, and a null message adds the text
     * null. The return value is the builder's whole content.
     */
    public static String appendMessage(final Throwable throwable, final StringBuilder builder) {
        builder.append(throwable.getMessage());
        return builder.toString();
    }

    /**
     * Writes the joined pair at info level through AppLog.logInfo.
     */
    public static void logError(final String string0, final String string1, final String tag) {
        final StringBuilder builder = new StringBuilder(string0);
        builder.append(string1);
        AppLog.logInfo(tag, builder.toString());
    }

    /**
     * Joins three parts and writes the result through AppLog.logDebug under tag.
     */
    public static void logInfo(final String string0, final String string1, final String string2, final String tag) {
        final StringBuilder builder = new StringBuilder(string0);
        final StringBuilder b0 = builder.append(string1);
        final StringBuilder b1 = b0.append(string2);
        AppLog.logDebug(tag, b1.toString());
    }
}
