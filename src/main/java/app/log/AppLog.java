/*
 * Builds log text from a message and an optional throwable's stack trace and forwards it to
 * XyLog's writer with a numeric level and the business type string. The many overloads only fill
 * in APP_LOG as the business and fix the level before calling log. SalvageStrategy holds the
 * settings that DeadlineFileFilter reads and changes while it picks which log files to keep.
 */
package app.log;

import android.util.Log;

import com.lorvodex.xhs.xylog.XyLog;

import java.util.HashMap;


public final class AppLog {

    /**
     * The text is the message, then a newline and the stack trace when a throwable is given. The
     * level is sent as 0 for Verbose, 2 for INFO, 3 for Warn, 4 for ERROR and 1 otherwise, the
     * same numbers LogLevel.toLogLevel returns.
     */
    public static void log(LogBusiness business, String tag, String message, Throwable throwable, LogLevel level) {
        String log = message == null ? "" : message;
        if (throwable != null) {
            log = new StringBuilder(log.concat("\n")).append(Log.getStackTraceString(throwable)).toString();
        }
        // Empty text is skipped, for example a null message with no throwable, or logError(tag,
        // throwable) called with a null throwable.
        if (log.isEmpty()) {
            return;
        }
        switch (level) {
            case Verbose:
                XyLog.LogWriter.log(0, business.getBusinessType(), tag, log);
                break;
            case INFO:
                XyLog.LogWriter.log(2, business.getBusinessType(), tag, log);
                break;
            case Warn:
                XyLog.LogWriter.log(3, business.getBusinessType(), tag, log);
                break;
            case ERROR:
                XyLog.LogWriter.log(4, business.getBusinessType(), tag, log);
                break;
            // DEBUG reaches this branch and is written at level 1.
            default:
                XyLog.LogWriter.log(1, business.getBusinessType(), tag, log);
                break;
        }
    }

    /**
     * The throwable argument is not read; the call only dispatches XyLog's flush runnable through
     * the writer with false.
     */
    public static void flush(Throwable th) {
        XyLog.LogWriter.dispatch(XyLog.flushRunnable, false);
    }

    public static void logDebug(LogBusiness business, String tag, String message) {
        log(business, tag, message, null, LogLevel.DEBUG);
    }

    public static void logDebug(String tag, String message) {
        log(LogBusiness.APP_LOG, tag, message, null, LogLevel.DEBUG);
    }

    public static void logDebug(String tag, String message, Throwable throwable) {
        log(LogBusiness.APP_LOG, tag, message, throwable, LogLevel.DEBUG);
    }

    public static void logError(LogBusiness business, String tag, String message) {
        log(business, tag, message, null, LogLevel.ERROR);
    }

    public static void logError(LogBusiness business, String tag, String message, Throwable throwable) {
        log(business, tag, message, throwable, LogLevel.ERROR);
    }

    /**
     * The empty message means the output is a leading newline followed by the stack trace.
     */
    public static void logError(LogBusiness business, String tag, Throwable throwable) {
        log(business, tag, "", throwable, LogLevel.ERROR);
    }

    public static void logError(String tag, String message) {
        log(LogBusiness.APP_LOG, tag, message, null, LogLevel.ERROR);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        log(LogBusiness.APP_LOG, tag, message, throwable, LogLevel.ERROR);
    }

    public static void logError(String tag, Throwable throwable) {
        log(LogBusiness.APP_LOG, tag, "", throwable, LogLevel.ERROR);
    }

    public static void logInfo(LogBusiness business, String tag, String message) {
        log(business, tag, message, null, LogLevel.INFO);
    }

    public static void logInfo(LogBusiness business, String tag, String message, Throwable throwable) {
        log(business, tag, message, throwable, LogLevel.INFO);
    }

    public static void logInfo(String tag, String message) {
        log(LogBusiness.APP_LOG, tag, message, null, LogLevel.INFO);
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
        log(LogBusiness.APP_LOG, tag, message, throwable, LogLevel.INFO);
    }

    public static void logVerbose(String tag, String message) {
        log(LogBusiness.APP_LOG, tag, message, null, LogLevel.Verbose);
    }

    public static void logWarn(String tag, String message) {
        log(LogBusiness.APP_LOG, tag, message, null, LogLevel.Warn);
    }

    public static void logWarn(String tag, String message, Throwable throwable) {
        log(LogBusiness.APP_LOG, tag, message, throwable, LogLevel.Warn);
    }

    /**
     * Options for one salvage pass. anchor is the latest accepted file time, where -1 means no
     * limit. maxFileCount caps accepted files per parent directory, where -1 means no cap.
     * dirFileCounts holds each directory's remaining quota.
     */
    public static final class SalvageStrategy {
        @Deprecated
        public final int deadLine;
        public int maxFileCount;
        public int backupCount;
        public String process;
        public long anchor;
        /**
         * Seeded and decremented by DeadlineFileFilter.accept, so quotas carry over between accept
         * calls that share this instance.
         */
        public final HashMap<String, Integer> dirFileCounts;
        /**
         * Returned as the zip mode by DeadlineFileFilter.getMode.
         */
        public int type;

        public SalvageStrategy() {
            type = 0;
            dirFileCounts = new HashMap<>();
            // deadLine is fixed at -1 here and is read only by toString; backupCount starts at 0
            // and process starts as null.
            deadLine = -1;
            maxFileCount = 20;
            anchor = -1L;
        }

        @Override
        public String toString() {
            return "SalvageStrategy{deadLine=" + deadLine + ", anchor=" + anchor + ", maxFileCount=" + maxFileCount + ", backupCount=" + backupCount + ", process='" + process + '\'' + ", type=" + type + '}';
        }
    }
}
