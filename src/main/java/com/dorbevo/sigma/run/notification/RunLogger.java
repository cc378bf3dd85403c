/*
 * Logging sink for errors with a cause, informational messages and warnings.
 */
package com.dorbevo.sigma.run.notification;

public interface RunLogger {
    void logError(String message, Throwable error);

    void logInfo(String message);

    void logWarning(String message);
}
