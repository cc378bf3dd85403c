package cache;

/**
 * Builds one ClosureLeakLogger for the given tracker and keeps it.
 */
public final class LeakLoggerHolder {

    public final ClosureLeakLogger leakLogger;

    public LeakLoggerHolder(kh.h_2 tracker) {
        this.leakLogger = new ClosureLeakLogger(tracker);
    }
}
