/*
 * A callback that takes one recovery log record per handle call.
 */
package app.recovery;

public interface RunEventHandler {
    void handle(RunRecoveryLogRecord record);
}
