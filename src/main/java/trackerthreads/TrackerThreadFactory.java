package trackerthreads;

import java.util.concurrent.ThreadFactory;

/**
 * Threads of the APM tracker; kind 1 is BaseTracker's single event thread.
 */
public final class TrackerThreadFactory implements ThreadFactory {
    public final int kind;

    public TrackerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 1:
                return new Thread(runnable, "apm_tracker");
            default:
                return new Thread(runnable);
        }
    }
}
