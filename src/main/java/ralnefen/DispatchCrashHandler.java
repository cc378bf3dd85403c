/*
 * When a dispatch thread dies from an uncaught exception, logs the throwable and its message at
 * error level.
 */
package ralnefen;

import app.log.AppLog;

/**
 * 线程崩溃时记录异常栈。
 */
public final class DispatchCrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        AppLog.logError("Sig-Stream", "Dispatch thread crashed: " + e.getMessage(), e);
    }
}
