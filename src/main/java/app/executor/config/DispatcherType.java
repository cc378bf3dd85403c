/*
 * Enumerates the dispatcher kinds an executor configuration can choose; declaration order fixes
 * each constant's ordinal.
 */
package app.executor.config;

public enum DispatcherType {
    SERIAL,
    BG,
    IO,
    SHORT_IO,
    LONG_IO,
    COMPUTATION,
    IMMEDIATE,
    NEW_THREAD
}
