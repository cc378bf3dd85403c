/*
 * A static log facade in which many names are aliases for one level. debug, d and log go to Log.d;
 * trace and verbose go to Log.v; info, i and logInfo go to Log.i; warn and w go to Log.w; error, e
 * and exception go to Log.e. The one-argument forms use the class's own tag. format only builds a
 * string and logs nothing.
 */
package logging;

import android.util.Log;

import app.log.LogBusiness;
import app.log.LogLevel;

/**
 * The app's log: each member writes to logcat through android.util.Log under the caller's tag
 * (the untagged ones under the "Logger" tag).
 */
public final class Logger {
    private static final String TAG = "Logger";

    /** Whether callers write their optional debug lines (checked before building them). */
    public static boolean enabled = true;

    /**
     * No instances are made, so every member is used statically.
     */
    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    /**
     * String.format without a Locale uses the default locale, and a mismatch between format and
     * args throws.
     */
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** Writes msg (and t's stack trace, if any) at level, the business type leading the tag. */
    public static void log(LogBusiness type, String tag, String msg, Throwable t, LogLevel level) {
        // Example: msg "failed" with a throwable gives "failed", a newline, then the stack trace;
        // with t null the text is msg alone.
        String text = t == null ? msg : msg + '\n' + Log.getStackTraceString(t);
        // The priority is Log.VERBOSE (2) plus the level's offset, so an offset of 1 gives 3,
        // Log.DEBUG. The tag becomes the business type, a slash and the caller's tag.
        Log.println(Log.VERBOSE + level.toLogLevel(), type.getBusinessType() + "/" + tag, text);
    }

    /**
     * Same output as log with the same arguments.
     */
    public static void logThrowable(LogBusiness type, String tag, String msg, Throwable t, LogLevel level) {
        log(type, tag, msg, t, level);
    }
}
