/*
 * Enumerates the rejection policies an executor configuration can select; declaration order fixes
 * each ordinal.
 */
package app.executor.config;

public enum RejectPolicy {
    ABORT,
    DISCARD,
    DISCARD_OLDEST,
    CALLER_RUNS
}
