/*
 * Builds one ClosureLeakLogger around the given leak tracker and keeps it in a final field.
 */
package cache;

import com.facebook.imagepipeline.debug.CloseableReferenceLeakTracker;

public final class LeakLoggerHolder {

    public final ClosureLeakLogger leakLogger;

    public LeakLoggerHolder(CloseableReferenceLeakTracker tracker) {
        this.leakLogger = new ClosureLeakLogger(tracker);
    }
}
