package androidx.activity;

import app.log.AppLog;

public final class LogHelper {
    public static void logMessage(String msg, String what, String tag) {
        // msg and what are joined with no separator, then logged as a warning.
        AppLog.logWarn(tag, new StringBuilder(msg).append(what).toString());
    }
}
