package collector;

import app.log.AppLog;

/**
 * The uploader's resume-upload log: each line goes to the app log under one tag, info or error.
 */
public final class DataCollector {
    private static final String TAG = "Uploader-DataCollector";

    private DataCollector() {
    }

    public static void info(String message) {
        AppLog.logInfo(TAG, message);
    }

    public static void error(String message) {
        AppLog.logError(TAG, message);
    }
}
