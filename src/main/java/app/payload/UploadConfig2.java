/*
 * Holds process-wide upload settings in static fields that the other upload classes read directly.
 * Every reference field starts as a no-op EMPTY object or a default pool, so code can call through
 * it before setup replaces it. UploadRequest.execute checks enabled and initialized to decide on
 * tracing and delayed retries. reportError only logs at debug level and never rethrows.
 */
package app.payload;

import android.app.Application;

import app.callback3.JsonCallback;
import app.callback3.ProgressCallback;
import app.log.AppLog;
import app.threadpool3.ThreadPoolManager;

import com.lorvodex.xhs.xysalvage.error.NotUploadException;
import com.lorvodex.xhs.xysalvage.error.XYSalvageException;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadConfig2 {

    public static DeviceInfo errorReporter = DeviceInfo.EMPTY;
    public static JsonCallback uploadPolicy = JsonCallback.EMPTY;
    public static ProgressCallback logStrategy = ProgressCallback.Callbacks.EMPTY;
    public static Application app;
    public static boolean debug = false;
    public static boolean enabled = false;
    /**
     * Atomic, so a flag set on one thread is seen on the others; UploadRequest reads it to decide
     * whether to schedule a delayed retry after a LAUNCH run.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static Executor executor = ThreadPoolManager.longIoPool;
    /**
     * Captured once, when the class is first loaded, not when setup runs.
     */
    public static final long startTime = System.currentTimeMillis();

    public abstract static class DeviceInfo {
        // The app's package name, as UpLogInfoImpl gives it; empty before the upload config holds the app.
        public String getAppId() {
            return app != null ? app.getPackageName() : "";
        }

        public abstract int getAppVersionCode();

        public abstract String getDeviceId();

        public abstract String getSessionId();

        public abstract String getUserId();

        public abstract String getChannel();

        public static final DeviceInfo EMPTY;
        static {
            // The fallback device info returns placeholders, with version code -1, instead of
            // null, so callers can use it before real device info is installed.
            EMPTY = new DeviceInfo() {
                @Override
                public final String getAppId() {
                    return "";
                }

                @Override
                public final int getAppVersionCode() {
                    return -1;
                }

                @Override
                public final String getDeviceId() {
                    return "";
                }

                @Override
                public final String getSessionId() {
                    return "";
                }

                @Override
                public final String getUserId() {
                    return "";
                }

                @Override
                public final String getChannel() {
                    return "";
                }
            };
        }
    }



    public static void reportError(String detail, Throwable error) {
        // An error of this kind is logged with only its own message, without the detail text.
        if (error instanceof NotUploadException) {
            String message = error.getMessage();
            AppLog.logDebug("XYSalvage", message);
        } else {
            // Any other error is wrapped together with the detail text, and the wrapper's message
            // is logged.
            Throwable wrapped = new XYSalvageException(detail, error);
            String message2 = wrapped.getMessage();
            AppLog.logDebug("XYSalvage", message2);
        }
    }

}
