package androidx.activity;

import app.log.AppLog;

public final class LogHelper {
    public static void logMessage(String msg, String what, String tag) {
        // msg and what are joined with no separator, then logged as a warning.
        AppLog.logWarn(tag, new StringBuilder(msg).append(what).toString());
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        // value ends the message built so far, which is then logged as info.
        AppLog.logInfo(tag, message.append(value).toString());
    }

    public static void logBoolean(String msg, boolean value, String tag) {
        // The flag ends the message, which is logged as debug.
        AppLog.logDebug(tag, msg + value);
    }

    public static void logWithInt(String msg, int value, String suffix, String tag) {
        // The number stands between msg and suffix; the message is logged as info.
        AppLog.logInfo(tag, msg + value + suffix);
    }
}
