/*
 * Small helpers that join message text, report a failure NativeResult to a listener, and log an
 * exception's message through AppLog.
 */
package androidx.camera.core;

import app.log.AppLog;

import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

public final class MessageUtils {

    /**
     * String concatenation turns any null part into the text null instead of throwing.
     */
    public static String concat3(final String variableName0, final String variableName1, final String suffix) {
        return variableName0 + variableName1 + suffix;
    }

    /**
     * Returns the builder, not a string, so callers can keep appending. For example, (took , 42,
     * ms) holds took 42ms.
     */
    public static StringBuilder buildLongMessage(final String prefix, final long value, final String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * getClass() throws NullPointerException for a null factory. The result comes from the static
     * failure method, and the listener is called synchronously.
     */
    public static void notifyWithResult(final NativeResult.Factory factory, final int code, final String message, final ResultListener2 listener) {
        factory.getClass();
        NativeResult result = NativeResult.Factory.failure(code, message);
        listener.onResult(result);
    }

    /**
     * Changes the passed builder in place before logging its content at error level.
     */
    public static void logException(final Exception exception0, final StringBuilder builder, final String tag) {
        builder.append(exception0.getMessage());
        AppLog.logError(tag, builder.toString());
    }
}
