/*
 * Processor count used for pool sizing, never below four even on smaller devices.
 */
package threadpool;

public final class CoreCount {
    public static final int coreCount = Math.max(Runtime.getRuntime().availableProcessors(), 4);
}
