/*
 * Creates non-daemon threads named with a prefix and a counter that starts at 1, so new
 * NamedThreadFactory("io") gives XY_io-1, XY_io-2 and so on. The group comes from the
 * SecurityManager when one is installed, otherwise from the constructing thread. The counter is
 * atomic, so concurrent calls get distinct numbers.
 */
package app.lookup;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;


public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    /**
     * Applied to every new thread. 5 is Thread.NORM_PRIORITY, and the no-arg constructor raises it
     * to 10, Thread.MAX_PRIORITY.
     */
    public int priority = 5;

    public NamedThreadFactory(String str) {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "XY_" + str + "-";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(this.group, runnable, namePrefix + this.threadCounter.getAndIncrement(), 0L);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(this.priority);
        return thread;
    }

    public NamedThreadFactory() {
        this("track_ubt_pre");
        this.priority = 10;
    }
}
