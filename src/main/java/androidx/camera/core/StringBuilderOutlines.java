/*
 * Two string helpers: one debug-logs a prefix plus a float under a tag, and the other appends two
 * strings, an int and a last string to a builder in that order.
 */
package androidx.camera.core;

import app.log.AppLog;

public final class StringBuilderOutlines {
    public static void logFloat(String prefix, float value, String tag) {
        AppLog.logDebug(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void appendAll(StringBuilder builder, String first, String second, int number, String last) {
        builder.append(first);
        builder.append(second);
        builder.append(number);
        builder.append(last);
    }
}
