/*
 * Provides logLine, which logs the prefix followed by the boolean under the tag at debug level,
 * e.g. "ready=" and true give "ready=true".
 */
package app.recovery;

import app.log.AppLog;

import java.util.Set;

public final class RunLogSink implements RunEventHandler {
    // 以 tag 输出前缀与布尔值拼接后的调试日志。
    public static void logLine(String prefix, boolean value, String tag) {
        AppLog.logDebug(tag, new StringBuilder(prefix).append(value).toString());
    }

    @Override
    public void handle(RunRecoveryLogRecord record) {
        Set<String> path = ProgressTracker.Companion.getExitReasons();
    }
}
