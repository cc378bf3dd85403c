/*
 * Static logging helpers under the "XhsThread" tag, gated on AttributionHelper.debugMode. Debug
 * output is written only in debug mode, while errors, warnings and info are logged in every mode.
 * In debug mode the error helpers then throw a RuntimeException, so failures stop execution at
 * once; otherwise they only log. The class also holds two shared TaskState constants and
 * toSafeDouble, a number-coercion helper.
 */
package app.threads;

import android.util.Log;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;
import com.dorbevo.sigma.run.notification.AttributionHelper;

import kotlin.text.StringsKt;
import taskstate.TaskState;

public final class ThreadLog {
    /**
     * Writes nothing unless debugMode is set.
     */
    public static final void logDebug(String msg) {
        if (AttributionHelper.debugMode) {
            Log.d("XhsThread", msg);
        }
    }

    public static final void logDebugTagged(String tag, String msg) {
        if (AttributionHelper.debugMode) {
            Log.d(tag, msg);
        }
    }

    /**
     * Logs first and throws afterwards, so the message reaches the log even though the throw ends
     * the call in debug mode.
     */
    public static final void logErrorOrThrow(String info) {
        if (AttributionHelper.debugMode) {
            ComparisonHelper.logError("XhsThread", "------------- error ------------->  info = ".concat(info));
        } else {
            ComparisonHelper.logError("XhsThread", "------------- error ------------->  info = ".concat(info));
        }
        if (AttributionHelper.debugMode) {
            throw new RuntimeException(info);
        }
    }

    /**
     * The cause is kept both in the logged text and as the RuntimeException's cause, so the
     * original stack trace survives the rethrow.
     */
    public static final void logErrorWithCause(String info, Throwable throwable) {
        String tag = "XhsThread";
        String msg = "------------- error ------------->  info = " + info + ", throwable = " + ThreadUtils2.describeException(throwable);

        ComparisonHelper.logError(tag, msg);
        if (AttributionHelper.debugMode) {
            throw new RuntimeException(info, throwable);
        }
    }

    /**
     * Wraps the throwable itself when throwing, so no extra message is added.
     */
    public static final void logThrowable(Throwable throwable) {
        if (AttributionHelper.debugMode) {
            ComparisonHelper.logError("XhsThread", "------------- error ------------->  throwable = " + ThreadUtils2.describeException(throwable));
        } else {
            ComparisonHelper.logError("XhsThread", "------------- error ------------->  throwable = " + ThreadUtils2.describeException(throwable));
        }
        if (AttributionHelper.debugMode) {
            throw new RuntimeException(throwable);
        }
    }

    public static final TaskState removedTaskState = new TaskState("REMOVED_TASK", 4);
    public static final TaskState closedEmptyState = new TaskState("CLOSED_EMPTY", 4);

    public static final void logInfo(String msg) {
        if (AttributionHelper.debugMode) {
            Log.i("XhsThread", msg);
        } else {
            Log.i("XhsThread", msg);
        }
    }

    /** Returns the value as a finite double, or null if it is not a number, not parseable, infinite or NaN. */
    public static Double toSafeDouble(Object value) {
        // Example: Integer 7 gives 7.0 and "2.5" gives 2.5; "abc", null or a Boolean give null,
        // and "1e999" parses to Infinity, so it is rejected and null is returned.
        Double result = null;
        if (value instanceof Number) {
            result = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            result = StringsKt.toDoubleOrNull((String) value);
        }
        if (result != null && !result.isInfinite() && !result.isNaN()) {
            return result;
        }
        return null;
    }

    /**
     * Warnings are logged in any mode and never throw.
     */
    public static final void logWarn(String msg) {
        if (AttributionHelper.debugMode) {
            ComparisonHelper.logWarn("XhsThread", "------------- warn ------------->  ".concat(msg));
        } else {
            ComparisonHelper.logWarn("XhsThread", "------------- warn ------------->  ".concat(msg));
        }
    }
}
